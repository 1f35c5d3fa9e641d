/*
 * Stores the last successful response per key in a SQLite table inside the DataCache database
 * file. HttpResponseHandler writes through saveCache; screens read through getCache, which queries
 * on the calling thread and then posts the callbacks to the main thread. Each read and write opens
 * the database, makes sure the table exists and closes it again, so no connection is kept between
 * calls.
 */
package com.norlerel.dbt.network.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.norlerel.dbt.MyApplication;
import com.norlerel.dbt.entity.BaseJsonEntity;
import com.norlerel.framework.cache.CacheEntity;
import com.norlerel.framework.cache.DataCache;

import java.io.File;

/**
 * 接口结果缓存：每个key保存最后一次成功的返回及保存时间，存于DataCache的数据库文件
 */
public class CacheManager {

	/**
	 * Bound to the main looper, so listener callbacks always run on the UI thread whatever thread
	 * called getCache.
	 */
	private static final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * With no row the listener gets onGetCacheFail(true) only. With a row it always gets
	 * onGetCacheSuccess first, then onGetCacheFail(false) as well if the entry is no longer valid,
	 * so callers can show old data and still trigger a refresh.
	 */
	public static void getCache(Context context, String key, final OnGetCacheLis lis) {
		final CacheEntity cacheEntity = read(context, key, lis.getCacheValidTimeLong());
		handler.post(new Runnable() {
			@Override
			public void run() {
				// read returns null only when no row exists for the key; query errors throw on the
				// calling thread instead.
				if (cacheEntity == null) {
					lis.onGetCacheFail(true);
					return;
				}
				lis.onGetCacheSuccess(cacheEntity, JSON.parseObject(cacheEntity.getContent(), BaseJsonEntity.class));
				if (!cacheEntity.isValid()) {
					lis.onGetCacheFail(false);
				}
			}
		});
	}

	/**
	 * Same flow as the overload above, for paged listeners.
	 */
	public static void getCache(Context context, String key, final OnGetPageCacheLis lis) {
		final CacheEntity cacheEntity = read(context, key, lis.getCacheValidTimeLong());
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (cacheEntity == null) {
					lis.onGetCacheFail(true);
					return;
				}
				lis.onGetCacheSuccess(cacheEntity, JSON.parseObject(cacheEntity.getContent(), BaseJsonEntity.class));
				if (!cacheEntity.isValid()) {
					lis.onGetCacheFail(false);
				}
			}
		});
	}

	/**
	 * 保存（覆盖）key对应的返回结果
	 */
	public static void saveCache(String key, BaseJsonEntity entity) {
		// Uses the application instance, not an activity context, so it can run from any response
		// callback.
		SQLiteDatabase db = open(MyApplication.INSTANCE);
		try {
			// cache_key is the primary key, so REPLACE overwrites any earlier row for the same key
			// instead of adding a second one.
			db.execSQL("REPLACE INTO cache (cache_key, content, save_time) VALUES (?, ?, ?)",
					new Object[] { key, JSON.toJSONString(entity), System.currentTimeMillis() });
		} finally {
			// Closed in finally so a failed write does not leave the file open.
			db.close();
		}
	}

	private static CacheEntity read(Context context, String key, long validTime) {
		SQLiteDatabase db = open(context);
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("SELECT content, save_time FROM cache WHERE cache_key = ?", new String[] { key });
			if (cursor.moveToFirst()) {
				// Only the first matching row is used; the primary key allows at most one.
				return new CacheEntity(cursor.getString(0), cursor.getLong(1), validTime);
			}
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			// The cursor is closed before the database, and both happen even when the query
			// throws.
			db.close();
		}
	}

	/**
	 * Opens the database file at the path DataCache supplies and returns it open; callers must
	 * close it.
	 */
	private static SQLiteDatabase open(Context context) {
		File file = new File(DataCache.getDBPath(context));
		// Creates missing parent folders so opening works on a fresh install; the result is
		// ignored because openOrCreateDatabase fails anyway if the folder cannot be made.
		file.getParentFile().mkdirs();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
		// Run on every open, so the table exists without a separate setup step or version upgrade.
		db.execSQL("CREATE TABLE IF NOT EXISTS cache (cache_key TEXT PRIMARY KEY, content TEXT, save_time INTEGER)");
		return db;
	}
}
