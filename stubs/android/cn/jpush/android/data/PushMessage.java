/*
 * Stand-in for the JPush SDK's pushed message, as DownloadService handles it. Messages come from the
 * push server, which is not here.
 */
package cn.jpush.android.data;

import java.io.Serializable;

public class PushMessage implements Serializable {

	public String messageId;
	public String title;
	public boolean needsRetry;
	public int retryStatus;
	public boolean skipDownload;
	public boolean reportOnStart;
	public String notificationAction;
	public boolean silent;
	public boolean backgroundDownload;

	public boolean isSilent() {
		return silent;
	}

	public boolean isAppMessage() {
		return false;
	}

	public boolean isFileMessage() {
		return false;
	}

	public boolean isBackgroundDownload() {
		return backgroundDownload;
	}
}
