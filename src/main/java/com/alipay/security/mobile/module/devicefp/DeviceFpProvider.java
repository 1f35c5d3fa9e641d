/*
 * Hands out the shared device fingerprint facade for a non-null Android context, and returns null
 * when the context is null.
 */
package com.alipay.security.mobile.module.devicefp;

import android.content.Context;

import com.alipay.security.mobile.module.devicefp.facade.DeviceFpFacade;
import com.alipay.security.mobile.module.devicefp.facade.DeviceFpFacadeImpl;

public final class DeviceFpProvider {
    public static DeviceFpFacade getClient(Context context) {
        if (context != null) {
            return DeviceFpFacadeImpl.getInstance(context);
        }

        return null;
    }
}
