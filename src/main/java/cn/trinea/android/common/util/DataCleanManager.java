/*
 * Empties an app's storage folders by pointing one recursive helper, deleteFilesByDirectory, at
 * the cache, files, databases and shared_prefs folders that Context supplies, plus any paths the
 * caller gives. Only files are removed; every folder, nested ones included, stays in place but
 * empty. cleanApplicationData covers all of these, while cleanSafetyCache leaves databases and
 * shared_prefs alone.
 */
package cn.trinea.android.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 主要功能：清除内/外缓存，清除数据库，清除sharedPreference，清除files和自定义目录下的文件
 */
public class DataCleanManager {

	/**
	 * 清除本应用内部缓存(/data/data/com.xxx.xxx/cache)
	 * <p>
	 * 和外部缓存、数据库、shared_prefs、files以及自定义目录下的文件
	 */
	public static void cleanApplicationData(Context context, String... filepath) {
		cleanInternalCache(context);
		cleanExternalCache(context);
		cleanDatabases(context);
		cleanSharedPreference(context);
		cleanFiles(context);
		// filepath is null only when a caller passes null explicitly; calling with no extra
		// arguments gives an empty array, so the loop just does nothing.
		if (filepath != null) {
			for (String filePath : filepath) {
				cleanCustomCache(filePath);
			}
		}

	}

	/**
	 * 清除/data/data/com.xxx.xxx/files下的内容
	 */
	public static void cleanFiles(Context context) {
		deleteFilesByDirectory(context.getFilesDir());
	}

	/**
	 * 清除本应用内部缓存(/data/data/com.xxx.xxx/cache)
	 */
	public static void cleanInternalCache(Context context) {
		deleteFilesByDirectory(context.getCacheDir());
	}

	/**
	 * 清除本应用外部缓存
	 */
	public static void cleanExternalCache(Context context) {
		if (Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			deleteFilesByDirectory(context.getExternalCacheDir());
		}

	}

	/**
	 * 清除本应用所有数据库(/data/data/com.xxx.xxx/databases)
	 */
	@SuppressLint("SdCardPath")
	public static void cleanDatabases(Context context) {
		deleteFilesByDirectory(new File(context.getApplicationInfo().dataDir, "databases"));
	}

	/**
	 * 按名字清除本应用数据库
	 * 
	 * @param dbName
	 *            数据库名字
	 */
	public static void cleanDatabaseByName(Context context, String dbName) {
		// Context.deleteDatabase removes the named database along with its companion files and
		// reports whether anything was deleted; that boolean is dropped here.
		context.deleteDatabase(dbName);
	}

	/**
	 * 清除/data/data/com.xxx.xxx/shared_prefs下的内容
	 */
	@SuppressLint("SdCardPath")
	public static void cleanSharedPreference(Context context) {
		deleteFilesByDirectory(new File(context.getApplicationInfo().dataDir, "shared_prefs"));

	}

	/**
	 * 清除自定义路径下的文件，使用需小心，请不要误删。而且只支持目录下的文件删除
	 */
	public static void cleanCustomCache(String filePath) {
		deleteFilesByDirectory(new File(filePath));
	}

	/**
	 * 只清除内部缓存，内部文件夹，外部缓存，不清数据库和shared_prefs
	 */
	public static void cleanSafetyCache(Context context, String... filepath) {
		cleanInternalCache(context);
		cleanExternalCache(context);
		cleanFiles(context);
		if (filepath != null) {
			for (String filePath : filepath) {
				cleanCustomCache(filePath);
			}
		}
	}

	/**
	 * 清除指定目录下的文件（子目录中的文件递归清除，目录本身保留）
	 */
	public static boolean deleteFilesByDirectory(File directory) {
		// Returns true for a missing path, a blank path, or a folder whose listing was walked.
		// Returns false for a plain file or an unreadable folder. Failed deletes and results from
		// subfolders are ignored, so true does not mean every file is gone.
		String filesPath = directory.getAbsolutePath();
		if (!StringUtils.isBlank(filesPath)) {
			File fileDir = new File(filesPath);

			if (fileDir.exists()) {
				if (fileDir.isFile()) {
					// 不是文件夹，不做操作
					return false;
				} else if (fileDir.isDirectory()) {
					// 删除目录下的文件; a folder that can't be read lists null, and nothing is deleted
					File[] files = fileDir.listFiles();
					if (files == null) {
						return false;
					}
					for (File file : files) {
						if (file.isFile()) {
							file.delete();
						} else if (file.isDirectory()) {
							// Recursion empties subfolders but never deletes them, so the tree of
							// folders survives.
							deleteFilesByDirectory(file); // 递归删除子目录下的文件
						}
					}
					return true;
				}
			} else {
				// 不存在，表示已经删除
				return true;
			}
		} else {
			// 路径为空，表示已经删除
			return true;
		}
		// Reached only when the path exists but is neither a file nor a directory.
		return false;
	}

}
