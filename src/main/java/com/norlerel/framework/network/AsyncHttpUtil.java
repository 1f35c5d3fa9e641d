package com.norlerel.framework.network;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.norlerel.dbt.network.HttpResponseHandler;

import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.BasicHttpContext;
import cz.msebera.android.httpclient.protocol.HttpContext;

/**
 * All requests go through one loopj client.
 */
public class AsyncHttpUtil {
	private static AsyncHttpClient client = new AsyncHttpClient() {
		// Each request keeps its connection in a context of its own over the client's shared one;
		// with the shared one alone, parallel requests read each other's released connections.
		@Override
		protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient httpClient, HttpContext httpContext,
				HttpUriRequest request, String contentType, ResponseHandlerInterface handler, Context context) {
			return super.newAsyncHttpRequest(httpClient, new BasicHttpContext(httpContext), request, contentType,
					handler, context);
		}
	};

	public static void post(String url, RequestParams params, HttpResponseHandler responseHandler) {
		client.post(url, params, responseHandler);
	}
}
