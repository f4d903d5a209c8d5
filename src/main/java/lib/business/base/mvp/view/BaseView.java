/*
 * Every callback has an empty default, so a view implements only the ones it uses and silently
 * ignores loading, messages and errors otherwise.
 */
package lib.business.base.mvp.view;

import android.content.Context;

import lib.business.base.mvp.callback.InvalidHandler;

/** What every view offers its presenter; screens override what they show. */
public interface BaseView extends InvalidHandler {
    default void showLoading() {
    }

    default void hideLoading() {
    }

    default void onMessage(String msg) {
    }

    default void onErrorMessage(Context context, String msg) {
    }
}
