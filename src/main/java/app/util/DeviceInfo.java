/*
 * Reads Build.MODEL, the device model name set by its maker.
 */
package app.util;

import android.os.Build;

/** The device's own description. */
public class DeviceInfo {
    public static String getModel() {
        return Build.MODEL;
    }
}
