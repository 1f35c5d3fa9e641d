/*
 * Callback contract used when reading a cached list response, the same as the single-item one but
 * also able to report the current page number.
 */
package com.norlerel.dbt.network.cache;

import com.norlerel.dbt.entity.BaseJsonEntity;
import com.norlerel.framework.cache.CacheEntity;

/**
 * 分页列表读取缓存的回调，只缓存第一页
 */
public interface OnGetPageCacheLis {

	/**
	 * 当前请求的页码，1为第一页
	 */
	int getPage();

	/**
	 * CacheManager passes this value into the CacheEntity it builds when reading.
	 */
	long getCacheValidTimeLong();

	void onGetCacheSuccess(CacheEntity cacheEntity, BaseJsonEntity response);

	/**
	 * @param isEmpty true为没有缓存，false为缓存已过期或不是第一页
	 */
	void onGetCacheFail(boolean isEmpty);
}
