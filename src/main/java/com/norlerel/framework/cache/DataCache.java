package com.norlerel.framework.cache;

import android.content.Context;

/**
 * The database file that holds cached server answers.
 */
public class DataCache {
	private static final String DB_NAME = "data_cache.db";

	public static String getDBPath(Context context) {
		return context.getDatabasePath(DB_NAME).getPath();
	}
}
