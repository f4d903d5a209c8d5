/*
 * Shows short toasts from any thread, using the application context saved by init; until init
 * runs, every call does nothing.
 */
package app.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/** The app's toasts, shown on the main thread. */
public class ToastUtils {
    private static Context context;

    public static void init(Context appContext) {
        // The application context is kept rather than the caller's, so no activity is held.
        context = appContext.getApplicationContext();
    }

    public static void show(String msg) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        } else {
            // Off the main thread, the toast is posted to the main looper.
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, msg, Toast.LENGTH_SHORT).show());
        }
    }

    // The context and the success flag change nothing.
    public static void show(Context context, String msg, boolean success) {
        show(msg);
    }
}
