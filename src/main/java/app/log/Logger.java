/*
 * Static wrappers over android.util.Log, using the fixed tag PTagUtil unless a tag is given. log
 * and debug both write at debug level. String.valueOf makes a null message print as "null".
 */
package app.log;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/** The app's one logger. */
public class Logger {
    private static final String TAG = "PTagUtil";

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    /**
     * msg is shown unchanged, and like any Toast this needs a thread with a Looper, normally the
     * main thread.
     */
    public static void toast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
