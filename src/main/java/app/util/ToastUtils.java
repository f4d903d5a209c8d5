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
        context = appContext.getApplicationContext();
    }

    public static void show(String msg) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, msg, Toast.LENGTH_SHORT).show());
        }
    }

    public static void showToast(String msg) {
        show(msg);
    }

    // The names the repair screens call it by; the context and the success flag change nothing.
    public static void showToast(Context context, String msg, boolean success) {
        show(msg);
    }

    public static void show(Context context, String msg, boolean success) {
        show(msg);
    }

    public static void showShort(String msg) {
        show(msg);
    }

    public static void showStatus(Context context, String msg, boolean success) {
        show(msg);
    }

    public static void showSuccess(Context context, String msg, boolean success) {
        show(msg);
    }

    public static void showStatusToast(Context context, String msg, boolean success) {
        show(msg);
    }
}
