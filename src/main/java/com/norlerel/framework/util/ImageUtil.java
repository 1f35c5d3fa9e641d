package com.norlerel.framework.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.widget.ImageView;

/**
 * Bitmap helpers.
 */
public class ImageUtil {

	/**
	 * Scales the bitmap to the screen width, keeping its aspect ratio, and sizes the view to it.
	 */
	public static Bitmap decodeBitmap(Activity activity, ImageView imageView, Bitmap bitmap) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = (int) ((long) bitmap.getHeight() * width / bitmap.getWidth());
		imageView.getLayoutParams().height = height;
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}
