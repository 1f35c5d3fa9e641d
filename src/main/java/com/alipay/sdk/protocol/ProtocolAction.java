/*
 * Holds the settings of one named protocol action, parsed from a JSON object with a default for
 * each absent key. parseFromConfig looks up the action's sub-object by name inside a config
 * object, reads each field and passes everything to create, which returns null when the name is
 * empty. The raw sub-object is kept next to the parsed fields. getParamsJson parses the params
 * string on each call.
 */
package com.alipay.sdk.protocol;

import android.text.TextUtils;

import org.json.JSONObject;

public final class ProtocolAction {
	String namespace;
	String apiVersion;
	String apiName;
	
	String name;

	String host;

	String params;

	String enctype;

	String requestParam;

	boolean validate;

	/**
	 * https and formSubmit start true here while validate starts false; the parsers supply true
	 * for all three when the key is absent.
	 */
	boolean https = true;

	boolean formSubmit = true;
	
	JSONObject rawJson;

    private ProtocolAction(String name) {
        super();
        this.name = name;
    }

    private static ProtocolAction createFromSource(String actionName, ActionConfig source) {
        return ProtocolAction.create(actionName, source.getHost(), source.getParams(), source.getEnctype(), source.getRequestParam(), source.isValidate(), source.isHttps(), 
        		source.isFormSubmit(), source.getNamespace(),
                source.getApiVersion(), source.getApiName(), source.getRawJson());
    }

    /**
     * The host is trimmed and an empty one is stored as null, which getHost later replaces with
     * the default host.
     */
    private static ProtocolAction create(String name, String host, String params, String enctype,
			String requestParam, boolean validate, boolean https, boolean formSubmit,
			String namespace, String apiVersion, String apiName, JSONObject rawJson) {
        if (!TextUtils.isEmpty(name)) {
            ProtocolAction action = new ProtocolAction(name);
            action.name = name;
			action.host = !TextUtils.isEmpty(host) ? host.trim() : null;
            action.params = params;
            action.enctype = enctype;
            action.requestParam = requestParam;
            action.validate = validate;
            action.https = https;
            action.formSubmit = formSubmit;
            action.namespace = namespace;
            action.apiVersion = apiVersion; 
            action.apiName = apiName;
            action.rawJson = rawJson;
            return action;
        }
        return null;
    }

	/**
	 * Same field rules as parseFromConfig, applied directly to the given object; a null object
	 * yields a null name and so a null action.
	 */
	private static ProtocolAction parseFromJson(JSONObject jsonObject) {
		return create(jsonObject == null || !jsonObject.has("name") ? null : jsonObject.optString("name"), 
				jsonObject == null || !jsonObject.has("host") ? null : jsonObject.optString("host"), 
				jsonObject == null || !jsonObject.has("params") ? null : jsonObject.optString("params"), 
				jsonObject == null ||!jsonObject.has("enctype") ? null : jsonObject.optString("enctype"),
				jsonObject == null || !jsonObject.has("request_param") ? null : jsonObject.optString("request_param"), 
     			jsonObject == null ||!jsonObject.has("validate") ? true : jsonObject.optBoolean("validate", true),
				jsonObject == null ||!jsonObject.has("https") || jsonObject.optBoolean("https"),
				jsonObject == null ||!jsonObject.has("formSubmit") ? true : jsonObject.optBoolean("formSubmit"), 
				jsonObject == null ||!jsonObject.has("namespace") ? "" : jsonObject.optString("namespace"), 
				jsonObject == null ||!jsonObject.has("apiVersion") ? "" : jsonObject.optString("apiVersion"), 
				jsonObject == null ||!jsonObject.has("apiName") ? "" : jsonObject.optString("apiName"), 
				jsonObject);
	}
	
	public static ProtocolAction parseFromConfig(JSONObject methodConfig, String actionName) {
		// A missing or non-object entry for actionName gives json == null, so the name is null and
		// create returns null. Example: {"pay":{"name":"pay","host":" h "}} gives host "h", all
		// three flags true, and empty namespace, apiVersion and apiName.
		JSONObject json = methodConfig.optJSONObject(actionName);
		// A flag present but not readable as a boolean falls back to true for validate, but to
		// false for https and formSubmit through optBoolean's default.
		return create(json == null || !json.has("name") ? null : json.optString("name"), 
				json == null || !json.has("host") ? null : json.optString("host"), 
				json == null || !json.has("params") ? null : json.optString("params"), 
				json == null ||!json.has("enctype") ? null : json.optString("enctype"),
				json == null || !json.has("request_param") ? null : json.optString("request_param"), 
     			json == null ||!json.has("validate") ? true : json.optBoolean("validate", true),
				json == null ||!json.has("https") || json.optBoolean("https"),
				json == null ||!json.has("formSubmit") ? true : json.optBoolean("formSubmit"), 
				json != null && json.has("namespace") ? json.optString("namespace") : "", 
				json != null && json.has("apiVersion") ? json.optString("apiVersion") : "", 
				json != null && json.has("apiName") ? json.optString("apiName") : "", 
				json);
	}
	
	private JSONObject getRawJson() {
		return rawJson;
	}

    private String getApiName() {
        return apiName;
    }

    private String getNamespace() {
        return namespace;
    }

    private String getApiVersion() {
        return apiVersion;
    }

    private String getName() {
        return name;
    }

    private String getHost() {
        // The default is written back into the field, so from then on host holds
        // GlobalConstants.DEFAULT_HOST.
        if (TextUtils.isEmpty(host)) {
            host = com.alipay.sdk.cons.GlobalConstants.DEFAULT_HOST;
        }

        return host;
    }

    private String getParams() {
        return params;
    }

    private String getEnctype() {
        return enctype;
    }

    private String getRequestParam() {
        return requestParam;
    }

    private boolean isValidate() {
        return validate;
    }

    private boolean isHttps() {
        return https;
    }

    private boolean isFormSubmit() {
        return formSubmit;
    }

    /**
     * Returns null when params is null or not valid JSON object text, because the parse exception
     * is caught and dropped.
     */
    public final JSONObject getParamsJson() {
    	JSONObject jo = null;
        try {
        	jo = new JSONObject(params);
        } catch (Exception e) {
        }

        return jo;
    }

}
