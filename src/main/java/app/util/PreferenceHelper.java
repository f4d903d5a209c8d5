/*
 * Wraps one private SharedPreferences file, choosing the typed getter or setter from the value's
 * boxed class.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/** Typed access to one SharedPreferences file. */
public class PreferenceHelper {
    private final SharedPreferences prefs;

    public PreferenceHelper(String name, Context context) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public Object get(String key, Class<?> type, Object defaultValue) {
        // defaultValue must be the box of the requested type; a null default for Boolean, Integer,
        // Long or Float fails on unboxing, and any other type reads as String.
        if (type == Boolean.class) return prefs.getBoolean(key, (Boolean) defaultValue);
        if (type == Integer.class) return prefs.getInt(key, (Integer) defaultValue);
        if (type == Long.class) return prefs.getLong(key, (Long) defaultValue);
        if (type == Float.class) return prefs.getFloat(key, (Float) defaultValue);
        return prefs.getString(key, (String) defaultValue);
    }

    public void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer) editor.putInt(key, (Integer) value);
        else if (value instanceof Long) editor.putLong(key, (Long) value);
        else if (value instanceof Float) editor.putFloat(key, (Float) value);
        else editor.putString(key, value == null ? null : String.valueOf(value));
        // apply updates memory at once and writes the file in the background.
        editor.apply();
    }
}
