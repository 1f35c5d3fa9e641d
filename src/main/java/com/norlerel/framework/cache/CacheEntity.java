package com.norlerel.framework.cache;

/**
 * One cached server answer: its content, when it was saved and how long it stays valid (ms).
 */
public class CacheEntity {
	private String content;
	private long saveTime;
	private long validTime;

	public CacheEntity(String content, long saveTime, long validTime) {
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

	public String getContent() {
		return content;
	}
}
