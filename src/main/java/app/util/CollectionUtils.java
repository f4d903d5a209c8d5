/*
 * Null-aware emptiness plus two text builders. toTreeMap flattens a Gson bean into a key-sorted
 * map of the kind getSign takes, and highlight colours search matches.
 */
package app.util;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.TreeMap;

/** Collection and bean helpers. */
public class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /** The bean's non-null serialized fields as text, sorted by key, for signing. */
    public static TreeMap<String, String> toTreeMap(Object bean) {
        TreeMap<String, String> map = new TreeMap<>();
        // Walks from the bean's own class up to Object, so inherited fields count too; if two
        // fields share a serialized name, the superclass's value is put later and wins.
        for (Class<?> c = bean.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                SerializedName name = field.getAnnotation(SerializedName.class);
                // Only @SerializedName fields count, keyed by their JSON name; static fields are
                // skipped.
                if (name == null || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(bean);
                    // Null fields are left out entirely; other values become String.valueOf text,
                    // e.g. Integer 5 becomes "5".
                    if (value != null) {
                        map.put(name.value(), String.valueOf(value));
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return map;
    }

    /** The text with every match of key (ignoring case) coloured, as the park search shows it. */
    public static CharSequence highlight(String text, String key) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        // Besides skipping useless work, this guards the loop: an empty key would match at the
        // same index forever.
        if (key == null || key.isEmpty()) return span;
        String lower = span.toString().toLowerCase(), k = key.toLowerCase();
        // The search resumes after each match, so matches never overlap: key "aa" in "aaa" colours
        // only 0 to 2.
        for (int i = lower.indexOf(k); i >= 0; i = lower.indexOf(k, i + k.length())) {
            span.setSpan(new ForegroundColorSpan(Color.parseColor("#5177F1")), i, i + k.length(), 0);
        }
        return span;
    }
}
