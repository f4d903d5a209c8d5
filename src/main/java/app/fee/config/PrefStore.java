/*
 * Wraps one PreferenceHelper store as a lazily created singleton with typed getters and setters
 * for device id, push id, mobile, help flags, user name, an init flag and arbitrary int keys. Each
 * getter passes a default that is returned for a missing key.
 */
package app.fee.config;

import app.util.PreferenceHelper;

import java.util.Locale;

public class PrefStore {
    public static String KEY_DEVICE_ID = "SP_DIVICEID", KEY_PUSH_ID = "SP_PUSHID",
            KEY_INVITE_CODE = "SP_INVITECODE", KEY_MOBILE = "SP_MOBILE";
    static PrefStore instance;
    private PreferenceHelper prefs;

    private PrefStore() {
        if (prefs == null) {
            // The store is named "ipName" and bound to AppGlobal.application, so getInstance must
            // not run before AppGlobal.Bootstrap.init has stored the Application.
            prefs = new PreferenceHelper("ipName", AppGlobal.application);
        }
    }

    public static PrefStore getInstance() {
        synchronized (PrefStore.class) {
            if (instance == null) {
                instance = new PrefStore();
            }
            return instance;
        }
    }

    public String getDeviceId() {
        return (String) prefs.get(KEY_DEVICE_ID, String.class, "");
    }

    public boolean isInit() {
        // Defaults to true, so it stays true on a fresh install until markInitDone writes false.
        return (boolean) prefs.get("isInit", Boolean.class, true);
    }

    public String getMobile() {
        return (String) prefs.get(KEY_MOBILE, String.class, "");
    }

    public String getHelpFlag() {
        return (String) prefs.get("isHelp", String.class, "");
    }


    public String getHelpTipFlag() {
        return (String) prefs.get("isHelpTip", String.class, "");
    }

    public String getPushId() {
        return (String) prefs.get(KEY_PUSH_ID, String.class, "");
    }

    public PreferenceHelper getPrefs() {
        return prefs;
    }

    public synchronized int getInt(String key, Integer value) {
        // Formatting with "%s" yields the key unchanged; value.getClass() is Integer.class, so the
        // stored value must be an int, and a null default throws NullPointerException.
        return (int) prefs.get(String.format(Locale.getDefault(), "%s", key), value.getClass(), value);
    }

    public String getUserName() {
        return (String) prefs.get("userName", String.class, "");
    }

    public void setDeviceId(String deviceId) {
        prefs.put(KEY_DEVICE_ID, deviceId);
    }

    public void markInitDone() {
        prefs.put("isInit", false);
    }

    public void setMobile(String mobile) {
        prefs.put(KEY_MOBILE, mobile);
    }


    public void setHelpFlag(String flag) {
        prefs.put("isHelp", flag);
    }

    public void setPushId(String pushId) {
        prefs.put(KEY_PUSH_ID, pushId);
    }

    public void setHelpTipFlag(String flag) {
        prefs.put("isHelpTip", flag);
    }

    public synchronized void putInt(String key, int value) {
        prefs.put(String.format(Locale.getDefault(), "%s", key), value);
    }

    public void setUserName(String userName) {
        prefs.put("userName", userName);
    }
}
