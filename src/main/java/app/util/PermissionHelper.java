package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import permission.callback.PermissionCallback;

/** Runtime permissions: asks for the missing ones and answers the callback when the user has chosen. */
public class PermissionHelper {
    private static final PermissionHelper INSTANCE = new PermissionHelper();
    private PermissionCallback pending;
    private int pendingCode;

    public static PermissionHelper getInstance() {
        return INSTANCE;
    }

    public void requestPermissions(Activity activity, int requestCode, String[] permissions, PermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onGranted();
            return;
        }
        pending = callback;
        pendingCode = requestCode;
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
    }

    /** Forwarded by BaseActivity. */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        PermissionCallback callback = INSTANCE.pending;
        if (callback == null || requestCode != INSTANCE.pendingCode) {
            return;
        }
        INSTANCE.pending = null;
        List<String> denied = new ArrayList<>();
        boolean alwaysDenied = false;
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
                alwaysDenied |= !ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            callback.onGranted();
        } else {
            callback.onDenied(denied.toArray(new String[0]), alwaysDenied);
        }
    }

    /** Tells that permissions were refused; OK hands on to the listener. */
    public void showPermissionDisabledDialogWithListener(Activity activity, String names, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(activity).setMessage(names + "权限已被禁止").setPositiveButton("确定", listener).show();
    }

    /** The permissions' last name parts, e.g. "CAMERA、READ_EXTERNAL_STORAGE". */
    public static String getDeniedPermissionNames(String[] permissions) {
        List<String> names = new ArrayList<>();
        for (String permission : permissions) {
            names.add(permission.substring(permission.lastIndexOf('.') + 1));
        }
        return TextUtils.join("、", names);
    }
}
