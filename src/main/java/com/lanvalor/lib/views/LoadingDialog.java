/*
 * A dialog in the LoadingDialog style. Its message is set when it is built and can be changed
 * later through setLoadingText, for example before the same instance is shown again.
 */
package com.lanvalor.lib.views;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import app.R;

/** The spinner with a message shown while a request runs. */
public class LoadingDialog extends Dialog {
    private final TextView text;

    public LoadingDialog(Context context, String msg) {
        super(context, R.style.LoadingDialog);
        setContentView(R.layout.dialog_loading);
        text = findViewById(R.id.loading_text);
        setLoadingText(msg);
    }

    public void setLoadingText(String msg) {
        text.setText(msg);
    }

    /** Hides the dialog and keeps it for the next show(). */
    public void hideLoading() {
        hide();
    }
}
