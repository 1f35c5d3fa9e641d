/*
 * Stand-in for Alipay's mobile RPC client (obfuscated name mrpc.core.o). Its gateway is Alipay's
 * server, which is not here: every call through a service it makes fails as an unreachable
 * gateway does, with an exception.
 */
package com.alipay.android.phone.mrpc.core;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import android.content.Context;

public final class o implements ad {

	public o(Context context) {
	}

	@Override
	public <T> T a(Class<T> service, e config) {
		return service.cast(Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[] { service }, new InvocationHandler() {
			@Override
			public Object invoke(Object proxy, Method method, Object[] args) {
				throw new IllegalStateException("no Alipay gateway: " + method.getName());
			}
		}));
	}
}
