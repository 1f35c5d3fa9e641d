/*
 * Base callback for async HTTP requests that turns every outcome into one of two abstract results.
 * A 2xx body is decoded with fastjson into BaseJsonEntity, and only a status of "1" counts as
 * success. Parse failures, other statuses and transport errors all reach onResponeseFail with a
 * message entity. When a cache key is set before the request, a successful entity is written
 * through CacheManager before the success callback runs.
 */
package com.norlerel.dbt.network;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.norlerel.dbt.entity.BaseJsonEntity;
import com.norlerel.dbt.network.cache.CacheManager;

import cz.msebera.android.httpclient.Header;

/**
 * 网络请求回调：把返回内容解析为BaseJsonEntity，status为"1"时回调成功，否则回调失败。
 * 调用顺序：onResponeseStart → onResponeseSucess/onResponeseFail → onResponesefinish
 */
public abstract class HttpResponseHandler extends AsyncHttpResponseHandler {

	/**
	 * 接口成功的status
	 */
	public static final String STATUS_SUCCESS = "1";

	/**
	 * 默认缓存有效时长：10分钟
	 */
	private static final long DEFAULT_CACHE_VALID_TIME = 10 * 60 * 1000;

	/**
	 * 成功结果要保存到的缓存key，为null时不缓存
	 */
	private String cacheKey;

	/**
	 * 开启缓存：本次请求成功后按cacheKey保存结果
	 */
	public void openCache(String cacheKey) {
		// Must be called before the request completes; the key is read only in onSuccess.
		this.cacheKey = cacheKey;
	}

	/**
	 * 分页请求只缓存第一页
	 */
	public void openPageCache(String cacheKey, int page) {
		// Page 1 keeps the key; any other page sets it to null, e.g. openPageCache("k", 2) also
		// clears a key set earlier, so later pages never overwrite the cached first page.
		this.cacheKey = page == 1 ? cacheKey : null;
	}

	/**
	 * Subclasses override this to change how long a cached entry counts as fresh; the default is
	 * 600000 ms.
	 */
	public long getCacheValidTimeLong() {
		return DEFAULT_CACHE_VALID_TIME;
	}

	@Override
	public void onStart() {
		onResponeseStart();
	}

	@Override
	public void onFinish() {
		onResponesefinish();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		BaseJsonEntity entity = null;
		try {
			// Decodes with the handler's charset; a malformed or non-JSON body throws here and
			// leaves entity null.
			entity = JSON.parseObject(new String(responseBody, getCharset()), BaseJsonEntity.class);
		} catch (Exception e) {
			// 解析失败按失败处理
		}
		// A null entity covers both a parse exception and fastjson returning null, e.g. for an
		// empty body.
		if (entity == null) {
			onResponeseFail(new BaseJsonEntity("数据异常，请稍后重试"));
		} else if (STATUS_SUCCESS.equals(entity.getStatus())) {
			// Saved before onResponeseSucess so the cache already holds this response if the
			// callback reads it back.
			if (cacheKey != null) {
				CacheManager.saveCache(cacheKey, entity);
			}
			onResponeseSucess(statusCode, entity);
		} else {
			onResponeseFail(entity);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		// Every transport failure, whatever the status code, becomes the same generic network
		// message; the original error is not passed on.
		onResponeseFail(new BaseJsonEntity("网络异常，请检查网络连接"));
	}

	public void onResponeseStart() {
	}

	public abstract void onResponeseSucess(int statusCode, BaseJsonEntity entity);

	public abstract void onResponeseFail(BaseJsonEntity entity);

	public void onResponesefinish() {
	}
}
