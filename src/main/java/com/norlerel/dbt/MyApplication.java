/*
 * Application entry point that publishes itself as INSTANCE and sets up preferences, both image
 * libraries and a first location request before any activity runs.
 */
package com.norlerel.dbt;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.norlerel.dbt.utils.LocationUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class MyApplication extends Application {

	public static MyApplication INSTANCE;

	/**
	 * 会员卡收藏有变化时置为true，首页据此刷新
	 */
	public static boolean isChangeCollect;

	@Override
	public void onCreate() {
		super.onCreate();
		INSTANCE = this;
		// Must run before anything reads UserPF, since its static methods use the preferences it
		// opens here.
		UserPF.init(this);
		// Universal Image Loader's default display options cache in memory and on disk.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).build();
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
				.defaultDisplayImageOptions(options).build());
		Fresco.initialize(this);
		// 启动时定位一次，首页距离据此计算
		LocationUtil.getLocation(null, true);
	}
}
