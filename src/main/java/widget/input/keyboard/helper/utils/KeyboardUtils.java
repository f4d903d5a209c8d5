/*
 * Hides or shows the soft keyboard through InputMethodManager. Hiding needs a window token, taken
 * from the focused view or, when nothing has focus, from the window's decor view.
 */
package widget.input.keyboard.helper.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** The soft keyboard: the app's one keyboard helper. */
public class KeyboardUtils {

    public static void hideSoftInput(Activity activity) {
        View focus = activity.getCurrentFocus();
        hideKeyboardFrom(focus != null ? focus : activity.getWindow().getDecorView(), activity);
    }

    public static void hideKeyboard(Activity activity) {
        hideSoftInput(activity);
    }

    public static void hideKeyboardFrom(View view, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard up until it is closed explicitly, for example by
        // hideSoftInput.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }
}
