/*
 * Sends signed POST requests and offers a cache-aware way in. The six-argument post either answers
 * from cache alone (modelOpt 1) or registers the cache key with the handler and then goes to the
 * network. The network path adds a version field to the parameter map and serializes it to JSON.
 * It signs that JSON with MD5 over the JSON plus a session key when logged in, or plus a fixed key
 * otherwise, and passes it to AsyncHttpUtil.
 */
package com.norlerel.dbt.action;

import android.content.Context;

import com.norlerel.dbt.UserPF;
import com.norlerel.dbt.network.HttpResponseHandler;
import com.norlerel.dbt.network.cache.CacheManager;
import com.norlerel.dbt.network.cache.OnGetCacheLis;
import com.norlerel.dbt.network.cache.OnGetPageCacheLis;
import com.norlerel.dbt.utils.LogUtils;
import com.norlerel.dbt.utils.MD5Util;
import com.norlerel.framework.network.AsyncHttpUtil;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * http网络访问action
 * 
 * @ClassName: BaseAction
 * 
 */
public class BaseAction {
	/**
	 * 版本号
	 */
	private static final String VERSION = "V1";
	/**
	 * 秘钥
	 */
	private static final String KEY = "YOUR_SIGN_KEY";

	/**
	 * 网络访问post方式
	 * 
	 * @param context
	 * @param httpUrl
	 *            请求地址
	 * @param httpParams
	 *            请求参数
	 * @param modelOpt
	 *            缓存模式，1为仅获取缓存
	 * @param responseHandler
	 *            网络请求结果回调函数
	 */
	public static void post(Context context, String httpUrl,
			Map<String, Object> httpParams, int modelOpt,
			HttpResponseHandler responseHandler) {
		// The URL doubles as the cache key, so calls to one URL with different parameters share
		// one cache entry.
		post(context, httpUrl, httpUrl, httpParams, modelOpt, responseHandler);
	}

	/**
	 * 网络访问post方式
	 * 
	 * @param context
	 * @param httpUrl
	 *            请求地址
	 * @param cacheKey
	 *            缓存key，默认为httpUrl
	 * @param httpParams
	 *            请求参数
	 * @param modelOpt
	 *            缓存模式，1为仅获取缓存
	 * @param responseHandler
	 *            网络请求结果回调函数
	 */
	public static void post(Context context, String httpUrl, String cacheKey,
			Map<String, Object> httpParams, int modelOpt,
			HttpResponseHandler responseHandler) {
		// modelOpt 1 reads cache only and sends nothing; any other value sends a network request.
		switch (modelOpt) {
		case 1:// 仅获取缓存

			// In cache-only mode, a handler implementing neither listener interface is neither
			// served nor called back.
			if (responseHandler instanceof OnGetCacheLis) {
				CacheManager.getCache(context, cacheKey,
						(OnGetCacheLis) responseHandler);
			} else if (responseHandler instanceof OnGetPageCacheLis) {
				// Only page 1 is read from cache; for a later page onGetCacheFail(false) is called
				// at once, with no cache lookup.
				if (((OnGetPageCacheLis) responseHandler).getPage() == 1) {// 指获取第一页的缓存
					CacheManager.getCache(context, cacheKey,
							(OnGetPageCacheLis) responseHandler);
				} else {
					((OnGetPageCacheLis) responseHandler).onGetCacheFail(false);
				}
			}
			break;

		default:
			// The key, and for paged listeners the page, is given to the handler before the
			// request is sent.
			if (responseHandler instanceof OnGetCacheLis) {
				responseHandler.openCache(cacheKey);
			} else if (responseHandler instanceof OnGetPageCacheLis) {
				responseHandler.openPageCache(cacheKey,
						((OnGetPageCacheLis) responseHandler).getPage());
			}
			post(httpUrl, httpParams, responseHandler);
			break;
		}
	}

	/**
	 * 网络访问post方式
	 * 
	 * @param httpUrl
	 *            请求地址
	 * @param httpParams
	 *            请求参数
	 * @param responseHandler
	 *            网络请求结果回调函数
	 */
	public static void post(String httpUrl, Map<String, Object> httpParams,
			HttpResponseHandler responseHandler) {
		post(httpUrl, httpParams, null, responseHandler);
	}

	/**
	 * 网络访问post方式
	 * 
	 * @param httpUrl
	 *            请求地址
	 * @param httpParams
	 *            请求参数
	 * @param file
	 *            上传的文件
	 * @param responseHandler
	 *            网络请求结果回调函数
	 */
	public static void post(String httpUrl, Map<String, Object> httpParams,
			File file, HttpResponseHandler responseHandler) {
		// A non-null caller map is changed in place, because the version entry is put into it.
		RequestParams requestParams=new RequestParams();
		if(httpParams==null){
			httpParams=new HashMap<String, Object>();
		}
		httpParams.put("version", VERSION);
		// The version is put before serializing, so it is covered by the signature, and this exact
		// string is sent as "parameter".
		String parameter=new JSONObject(httpParams).toString();
		String sign="";
		//已登录时用会话密钥签名
		if(UserPF.readBoolean("IS_LOGIN", false)){
			// When logged in, sign = MD5(parameter + session key) and userId is sent as well; the
			// logged-out branch sends no userId.
			sign=MD5Util.MD5Encode(parameter+UserPF.readString("SESSION_KEY","" ));
			requestParams.put("userId", UserPF.readString("USER_ID","" ));
		} else {
			sign=MD5Util.MD5Encode(parameter+KEY);
		}
		requestParams.put("sign", sign);
		requestParams.put("parameter", parameter);
		if(file!=null){
			try {
				// If the file cannot be found, the trace is printed and the request still goes out
				// without it.
				requestParams.put("file", file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		AsyncHttpUtil.post(httpUrl, requestParams, responseHandler);
		// Logs after dispatch, and the output includes the sign value.
		LogUtils.i(httpUrl + "?" + requestParams.toString());
	}
}
