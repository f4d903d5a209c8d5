/*
 * Thin wrappers over the Android calls that find views and start screens; every start builds an
 * explicit Intent to the target class and copies the optional Bundle into it.
 */
package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/** Starts screens with plain extras, and finds views in a screen, a view or a dialog. */
public class ActivityNavigator {

    /**
     * T is inferred at the call site, so a wrong type fails there with ClassCastException, and an
     * id with no view gives null.
     */
    public static <T extends View> T findView(Activity activity, int id) {
        return activity.findViewById(id);
    }

    public static <T extends View> T findView(View view, int id) {
        return view.findViewById(id);
    }

    public static <T extends View> T findView(Dialog dialog, int id) {
        return dialog.findViewById(id);
    }

    public static void startActivity(Activity activity, Class<? extends Activity> target, Bundle extras) {
        Intent intent = new Intent(activity, target);
        // A null Bundle starts the target with no extras at all.
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivity(intent);
    }

    public static void startActivityForResult(Activity activity, Class<? extends Activity> target, int requestCode, Bundle extras) {
        Intent intent = new Intent(activity, target);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // The result comes back to this activity's onActivityResult under requestCode.
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startActivity(Activity activity, Class<? extends Activity> target) {
        startActivity(activity, target, null);
    }
}
