/*
 * Stand-in for Google app indexing (plain): the API that GuideActivity adds to its
 * GoogleApiClient.
 */
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.Api;

public final class AppIndex {

	public static final Api API = new Api();
}
