/*
 * Holds the caller's input for one device data report as public fields that DeviceFpFacadeImpl
 * reads directly. The private getters return each string through StringUtil2.normalize, and the
 * private setters store values unchanged.
 */
package com.alipay.security.mobile.module.devicefp.report;

import com.alipay.security.mobile.module.commonutils.StringUtil2;

import java.util.HashMap;
import java.util.Map;

public final class DeviceReportInfo {
    public String os;
    public String apdid;
    public String pubApdid;
    public String priApdid;
    public String token;
    public String umidToken;
    public String version;
    public String lastTime;
    /**
     * May be null; both DeviceFpFacadeImpl and getDataMap substitute an empty map.
     */
    public Map<String, String> dataMap;

	/**
	 * Getters normalize on read and leave the stored field as it was set.
	 */
	private String getOs() {
        return StringUtil2.normalize(this.os);
    }

    private void setOs(String os) {
        this.os = os;
    }

    private void setDataMap(Map<String, String> dataMap) {
        this.dataMap = dataMap;
    }

    private String getApdid() {
        return StringUtil2.normalize(this.apdid);
    }

    private void setPubApdid(String pubApdid) {
        this.pubApdid = pubApdid;
    }

    private String getPubApdid() {
        return StringUtil2.normalize(this.pubApdid);
    }

    private void setPriApdid(String priApdid) {
        this.priApdid = priApdid;
    }

    private String getPriApdid() {
        return StringUtil2.normalize(this.priApdid);
    }

    private void setToken(String token) {
        this.token = token;
    }

    private String getToken() {
        return StringUtil2.normalize(this.token);
    }

    private void setUmidToken(String umidToken) {
        this.umidToken = umidToken;
    }

    private String getUmidToken() {
        return StringUtil2.normalize(this.umidToken);
    }

    private void setVersion(String version) {
        this.version = version;
    }

    private String getVersion() {
        return StringUtil2.normalize(this.version);
    }

    private void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    private String getLastTime() {
        return StringUtil2.normalize(this.lastTime);
    }

    /**
     * Returns a fresh empty HashMap without storing it when dataMap is null, so entries put into
     * that map are not kept. A non-null map is returned as the same object, not a copy.
     */
    private Map<String, String> getDataMap() {
        if (this.dataMap != null) {
            return this.dataMap;
        }
        return new HashMap<String, String>();
    }
}
