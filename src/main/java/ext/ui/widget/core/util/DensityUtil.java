/*
 * Converts dp and sp sizes to whole pixels through the context's current display metrics; sp also
 * follows the user's font scale.
 */
package ext.ui.widget.core.util;

import android.content.Context;
import android.util.TypedValue;

/** dp and sp to pixels: the app's one density helper. */
public class DensityUtil {
    public static int dpToPx(Context context, float dp) {
        // The cast truncates toward zero: at density 1.5, 3 dp is 4.5 and becomes 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int spToPx(Context context, float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }
}
