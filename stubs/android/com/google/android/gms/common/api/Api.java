/*
 * Stand-in for Google Play services (plain): an API that a GoogleApiClient may use.
 */
package com.google.android.gms.common.api;

public final class Api {
}
