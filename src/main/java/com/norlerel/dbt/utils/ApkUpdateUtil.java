/*
 * Hands a package download to the system DownloadManager and shows a short toast; the download
 * then continues outside the app.
 */
package com.norlerel.dbt.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

/**
 * 下载新版本安装包（系统下载管理器，完成后在通知栏点击安装）
 */
public class ApkUpdateUtil {

	public static void downloadNew(Context context, String url, String appName) {
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		request.setTitle(appName);
		request.setDescription("正在下载新版本");
		// Declares the file as an Android package so the finished notification opens it with the
		// installer.
		request.setMimeType("application/vnd.android.package-archive");
		// The notification shows progress and stays after completion until the user taps or
		// dismisses it.
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		// Saved as appName + ".apk" in the public Downloads folder.
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, appName + ".apk");
		DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		manager.enqueue(request);
		Toast.makeText(context, "开始下载新版本", Toast.LENGTH_SHORT).show();
	}
}
