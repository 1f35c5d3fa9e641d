/*
 * Stand-in for the Alipay SDK's action settings, read by ProtocolAction.createFromSource.
 */
package com.alipay.sdk.protocol;

import org.json.JSONObject;

public interface ActionConfig {

	String getHost();

	String getParams();

	String getEnctype();

	String getRequestParam();

	boolean isValidate();

	boolean isHttps();

	boolean isFormSubmit();

	String getNamespace();

	String getApiVersion();

	String getApiName();

	JSONObject getRawJson();
}
