/*
 * Starts the system share chooser for plain text built from a title and an optional image address.
 */
package com.norlerel.dbt.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

/**
 * 分享：通过系统分享（ACTION_SEND）选择应用
 */
public class ShareUtil {

	/**
	 * The activity passed in is used to start the chooser, so it must still be alive when
	 * openShare is called.
	 */
	private final Activity activity;

	public ShareUtil(Activity activity) {
		this.activity = activity;
	}

	public void openShare(String title) {
		// Delegates with no image, so the shared text is the title alone.
		openShare(null, title);
	}

	/**
	 * @param imageUrl 配图地址，附在分享内容后
	 * @param title 分享标题
	 */
	public void openShare(String imageUrl, String title) {
		// A null or empty imageUrl shares the title only; otherwise title "A" and imageUrl "u"
		// become "A\nu".
		String text = TextUtils.isEmpty(imageUrl) ? title : title + "\n" + imageUrl;
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		// Always wrapped in a chooser, so the picker shows even when the user has set a default
		// app.
		activity.startActivity(Intent.createChooser(intent, "分享到"));
	}
}
