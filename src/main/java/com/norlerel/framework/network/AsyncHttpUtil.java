package com.norlerel.framework.network;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.norlerel.dbt.network.HttpResponseHandler;

/**
 * All requests go through one loopj client.
 */
public class AsyncHttpUtil {
	private static AsyncHttpClient client = new AsyncHttpClient();

	public static void post(String url, RequestParams params, HttpResponseHandler responseHandler) {
		client.post(url, params, responseHandler);
	}
}
