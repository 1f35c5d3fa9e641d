package com.norlerel.dbt.network.cache;

import com.norlerel.dbt.entity.BaseJsonEntity;
import com.norlerel.framework.cache.CacheEntity;

/**
 * 读取缓存的回调（由HttpResponseHandler子类实现）
 */
public interface OnGetCacheLis {

	/**
	 * 缓存有效时长（毫秒），HttpResponseHandler给出默认值
	 */
	long getCacheValidTimeLong();

	/**
	 * 读到缓存，cacheEntity.isValid()表示是否仍在有效期内；过期时随后还会调用onGetCacheFail(false)
	 */
	void onGetCacheSuccess(CacheEntity cacheEntity, BaseJsonEntity response);

	/**
	 * 没有可用缓存
	 * 
	 * @param isEmpty true为没有缓存，false为缓存已过期或未读取缓存
	 */
	void onGetCacheFail(boolean isEmpty);
}
