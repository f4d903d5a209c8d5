/*
 * Stateless static helpers covering login-expiry codes, a device id, the soft keyboard, pixel
 * conversion, H5 urls, a foreground check and the video error text. Each method reads only its
 * arguments and the system services it asks for.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/** Small app-wide helpers. */
public class AppUtils {

    /** The server's codes for a login that is no longer valid. */
    public static boolean isAuthErrorCode(String code) {
        // Calling equals on the literals makes a null code simply false.
        return "401".equals(code) || "402".equals(code);
    }

    /** A device id kept for this install. */
    public static String getZeroId(Context context) {
        String id = android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        // When ANDROID_ID is null or empty, a random UUID is returned instead.
        return android.text.TextUtils.isEmpty(id) ? java.util.UUID.randomUUID().toString() : id;
    }

    public static void showKeyboard(Activity activity, EditText editText) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static int pxToDp(Context context, int px) {
        // density is a float, so the division is not truncated: 90 px at 3.0 gives 30, and 10 px
        // at 1.5 gives 6.67, rounded to 7.
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }

    /** The url with the params appended as an encoded query (after the H5 pages' "#/" route). */
    public static String buildUrlWithParams(String url, java.util.Map<String, String> params) {
        StringBuilder out = new StringBuilder(url);
        for (java.util.Map.Entry<String, String> e : params.entrySet()) {
            // The '?' test re-reads the builder each time: "h5/#/pay" with {a=1, b=x y} gives
            // "h5/#/pay?a=1&b=x%20y". A url that already holds '?' only gets '&', and a null value
            // gives "a=".
            out.append(out.indexOf("?") < 0 ? '?' : '&').append(android.net.Uri.encode(e.getKey()))
                    .append('=').append(android.net.Uri.encode(e.getValue() == null ? "" : e.getValue()));
        }
        return out.toString();
    }

    /** Whether the app's process is in the foreground (the user may see it). */
    public static boolean isAppOnTop(Context context) {
        android.app.ActivityManager am = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        java.util.List<android.app.ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (android.app.ActivityManager.RunningAppProcessInfo process : processes) {
                // Only the process named like the package counts; a null list or no match gives
                // false.
                if (process.processName.equals(context.getPackageName())) {
                    return process.importance == android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }

    /** The text shown when a camera stream can't be played: the player's info, else its code. */
    public static String getPlayErrorMessage(int errorCode, String errorInfo) {
        if (!android.text.TextUtils.isEmpty(errorInfo)) return "播放视频失败," + errorInfo;
        // A non-empty errorInfo wins; otherwise code 0 gets the bare text, and any other code is
        // appended to it.
        return errorCode == 0 ? "播放视频失败" : "播放视频失败,code=" + errorCode;
    }
}
