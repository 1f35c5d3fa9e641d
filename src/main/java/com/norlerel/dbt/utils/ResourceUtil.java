/*
 * Resolves a typed array resource into the resource ids of its entries, using 0 for any entry that
 * is not a resource reference, and recycles the TypedArray before returning.
 */
package com.norlerel.dbt.utils;

import android.content.Context;
import android.content.res.TypedArray;

public class ResourceUtil {
    public static int[] getResourcesForArrays(Context mContext, int arrayRes) {
        TypedArray ar = mContext.getResources().obtainTypedArray(arrayRes);
        int[] result = new int[ar.length()];
        for (int i = 0; i < result.length; i++) {
            result[i] = ar.getResourceId(i, 0);
        }
        ar.recycle();
        return result;
    }
}
