package com.norlerel.framework.cache;

import java.io.Serializable;

/**
 * One cached server answer: its key, content, when it was saved and how long it stays valid (ms).
 */
public class CacheEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private String key;
	private String content;
	private long saveTime;
	private long validTime;

	public CacheEntity() {
	}

	public CacheEntity(String key, String content, long saveTime, long validTime) {
		this.key = key;
		this.content = content;
		this.saveTime = saveTime;
		this.validTime = validTime;
	}

	/**
	 * 缓存是否在有效期内
	 */
	public boolean isValid() {
		return System.currentTimeMillis() - saveTime < validTime;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getSaveTime() {
		return saveTime;
	}

	public void setSaveTime(long saveTime) {
		this.saveTime = saveTime;
	}

	public long getValidTime() {
		return validTime;
	}

	public void setValidTime(long validTime) {
		this.validTime = validTime;
	}
}
