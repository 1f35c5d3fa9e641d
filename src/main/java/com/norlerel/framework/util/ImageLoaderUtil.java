package com.norlerel.framework.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Display options for universal-image-loader.
 */
public class ImageLoaderUtil {

	/**
	 * @param defaultImage shown while loading, for an empty uri and on failure
	 */
	public static DisplayImageOptions getOptions(int defaultImage) {
		return builder(defaultImage).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * Same as getOptions, drawn as a circle.
	 */
	public static DisplayImageOptions getCircleOptions(int defaultImage) {
		// the corner radius is clamped to half the side, which gives a circle
		return builder(defaultImage).displayer(new RoundedBitmapDisplayer(1000)).build();
	}

	private static DisplayImageOptions.Builder builder(int defaultImage) {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultImage)
				.showImageForEmptyUri(defaultImage)
				.showImageOnFail(defaultImage)
				.cacheInMemory(true)
				.cacheOnDisk(true);
	}
}
