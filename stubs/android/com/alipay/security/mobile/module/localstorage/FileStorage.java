/*
 * Stand-in for the Alipay security SDK's file storage: UTF-8 text files, named relative to the
 * external storage directory.
 */
package com.alipay.security.mobile.module.localstorage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

import android.os.Environment;

public final class FileStorage {

	// null when the file does not exist.
	public static String read(String file) throws IOException {
		File f = new File(Environment.getExternalStorageDirectory(), file);
		return f.exists() ? new String(Files.readAllBytes(f.toPath()), "UTF-8") : null;
	}

	public static void write(String file, String content) throws IOException {
		File f = new File(Environment.getExternalStorageDirectory(), file);
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		try {
			out.write(content.getBytes("UTF-8"));
		} finally {
			out.close();
		}
	}
}
