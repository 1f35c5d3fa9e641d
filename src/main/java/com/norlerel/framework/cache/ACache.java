/*
 * Saves each value as a Java-serialized file in an "ACache" folder under the app cache directory,
 * and names the file after its key's hashCode. put, getAsObject and remove all map a key to that
 * same file, so keys with equal hash codes share one entry.
 */
package com.norlerel.framework.cache;

import android.content.Context;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Small file cache: one serialized object per key, under the app's cache dir.
 */
public class ACache {
	private File cacheDir;

	private ACache(File cacheDir) {
		this.cacheDir = cacheDir;
		// Creates the folder if it is missing and does nothing if it already exists.
		cacheDir.mkdirs();
	}

	public static ACache get(Context context) {
		return new ACache(new File(context.getCacheDir(), "ACache"));
	}

	public void put(String key, Serializable value) {
		ObjectOutputStream out = null;
		try {
			// Overwrites any earlier file for the key. Failures are printed and swallowed, so put
			// returns normally either way.
			out = new ObjectOutputStream(new FileOutputStream(newFile(key)));
			out.writeObject(value);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close(out);
		}
	}

	/**
	 * @return the object saved under key, or null when there is none
	 */
	public Object getAsObject(String key) {
		File file = newFile(key);
		if (!file.exists()) {
			return null;
		}
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(new FileInputStream(file));
			// A file that cannot be read or deserialized gives null, the same as a missing key.
			return in.readObject();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			close(in);
		}
	}

	public boolean remove(String key) {
		return newFile(key).delete();
	}

	private File newFile(String key) {
		// Example: "Aa" and "BB" both hash to 2112, so they map to the same file.
		return new File(cacheDir, String.valueOf(key.hashCode()));
	}

	private void close(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
