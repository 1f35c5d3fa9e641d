/*
 * Stand-in for the JPush SDK's notification helper. The SDK's own notification layouts are not in
 * this app, so getResourceIds finds none.
 */
package cn.jpush.android.api;

import java.util.HashMap;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.SdkResources;
import cn.jpush.android.data.PushMessage;

public final class NotificationHelper {

	// One id per message and kind (0 result, 1 download progress).
	public static int getNotificationId(PushMessage message, int kind) {
		return message.messageId.hashCode() * 2 + kind;
	}

	// toReceiver: the intent goes to PushReceiver rather than to an activity.
	public static Notification buildNotification(Context context, int id, Intent intent, PushMessage message, boolean silent, boolean toReceiver) {
		PendingIntent pending = toReceiver ? PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT)
				: PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification.Builder builder = new Notification.Builder(context).setSmallIcon(SdkResources.iconResId)
				.setContentTitle(message.title).setContentIntent(pending).setAutoCancel(true);
		if (!silent) {
			builder.setDefaults(Notification.DEFAULT_ALL);
		}
		return builder.getNotification();
	}

	public static HashMap<String, Integer> getResourceIds(String type, String[] names) {
		return new HashMap<String, Integer>();
	}
}
