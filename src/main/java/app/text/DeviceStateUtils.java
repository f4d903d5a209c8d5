/*
 * Static queries about lock-screen and screen state, each taking its system service from the
 * application context in AppGlobal.application.
 */
package app.text;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.os.PowerManager;

import java.lang.reflect.Method;

import app.fee.config.AppGlobal;

/**
 * 设备状态工具
 */

public class DeviceStateUtils {
    
    public static boolean isDeviceSecure() {
        // API 16 and up asks KeyguardManager whether the lock screen is secured; older versions
        // fall back to the reflective check below.
        if (Build.VERSION.SDK_INT >= 16) {
            KeyguardManager km = (KeyguardManager) AppGlobal.application
                    .getSystemService(Context.KEYGUARD_SERVICE);
            
            return km.isKeyguardSecure();
        }
        
        return isLockPatternSet();
    }
    
    public static boolean isOppoDevice() {
        // Case-insensitive compare of Build.MANUFACTURER with a fixed name; calling
        // equalsIgnoreCase on the literal makes a null manufacturer yield false.
        return "OPPO".equalsIgnoreCase(Build.MANUFACTURER);
        
    }

    public static boolean isKeyguardLocked() {
        KeyguardManager km = (KeyguardManager) AppGlobal.application
                .getSystemService(Context.KEYGUARD_SERVICE);

        return km.inKeyguardRestrictedInputMode();
    }

    public static boolean isScreenOn() {
        PowerManager pm = (PowerManager) AppGlobal.application.getSystemService(Context.POWER_SERVICE);

        return pm.isScreenOn();

    }
    
    
    /**
     * Builds the platform's internal LockPatternUtils by reflection with the application context
     * and calls its isSecure. Any exception, such as a missing class or method, is swallowed and
     * gives false.
     */
    private static boolean isLockPatternSet() {
        boolean bIsLockPatternSet = false;
        
        try {
            String lockPatternUtilsClassName = "com.android.internal.widget.LockPatternUtils";
            Class<?> LockPatternUtils = Class.forName(lockPatternUtilsClassName);
            
            Object lpu = LockPatternUtils.getConstructor(Context.class)
                    .newInstance(AppGlobal.application);
            
            Method m = LockPatternUtils.getMethod("isSecure");
            bIsLockPatternSet = (Boolean) m.invoke(lpu);
            
        } catch (Exception e) {
            
        }
        
        return bIsLockPatternSet;
    }
    
}
