/*
 * Keeps each value as Java serialization in a file named after its key under the cache directory.
 * get hands out one shared instance per directory, and every read treats a missing or unreadable
 * file as null.
 */
package app.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/** A small key/value store of strings and serializable objects, one file a key in the cache dir. */
public class FileCache {
    private static FileCache instance;
    private final File dir;

    private FileCache(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    public static synchronized FileCache get(Context context) {
        File dir = new File(context.getCacheDir(), "FileCache");
        // The instance is rebuilt only when a context yields a different cache directory.
        if (instance == null || !instance.dir.equals(dir)) {
            instance = new FileCache(dir);
        }
        return instance;
    }

    public void put(String key, String value) {
        // The cast picks the Serializable overload; without it, this call would choose itself and
        // recurse.
        put(key, (Serializable) value);
    }

    public void put(String key, Serializable value) {
        // The key is used as the file name as given, and an existing file is overwritten.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, key)))) {
            out.writeObject(value);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getAsString(String key) {
        Object value = getAsObject(key);
        // A stored object that is not a String also reads as null.
        return value instanceof String ? (String) value : null;
    }

    public Object getAsObject(String key) {
        File file = new File(dir, key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }
}
