package cn.trinea.android.common.util;

import java.io.File;

/**
 * File Utils
 */
public class FileUtils {

	/**
	 * 删除文件或目录（目录连同其中内容一起删除）
	 * 
	 * @return true when the path is gone afterwards
	 */
	public static boolean deleteFile(String path) {
		if (StringUtils.isBlank(path)) {
			return true;
		}
		File file = new File(path);
		if (file.isDirectory()) {
			for (File f : file.listFiles()) {
				deleteFile(f.getAbsolutePath());
			}
		}
		return file.delete() || !file.exists();
	}
}
