/*
 * Serializable result of a version check: whether an update is needed, where to download the
 * package and the release notes to show.
 */
package com.norlerel.dbt.entity;

import java.io.Serializable;

/**
 * 版本更新信息
 */
public class UpdateInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * When false the other two fields carry no meaning for the caller; defaults to false until
	 * set.
	 */
	private boolean needUpdate;
	private String downloadUrl; // 安装包地址
	private String updateInfo; // 更新说明

	public boolean isNeedUpdate() {
		return needUpdate;
	}

	public void setNeedUpdate(boolean needUpdate) {
		this.needUpdate = needUpdate;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getUpdateInfo() {
		return updateInfo;
	}

	public void setUpdateInfo(String updateInfo) {
		this.updateInfo = updateInfo;
	}
}
