/*
 * Deletes one file, or an empty directory, by path and returns whether it worked.
 */
package cn.trinea.android.common.util;

import java.io.File;

/**
 * File Utils
 */
public class FileUtils {

	public static boolean deleteFile(String path) {
		return new File(path).delete();
	}
}
