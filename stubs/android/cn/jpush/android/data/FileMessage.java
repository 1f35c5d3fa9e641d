/*
 * Stand-in for the JPush SDK's pushed file download.
 */
package cn.jpush.android.data;

public class FileMessage extends PushMessage {

	public String filePath;

	@Override
	public boolean isFileMessage() {
		return true;
	}
}
