/*
 * Wraps the system NotificationManager in a lazily created singleton, and posts notifications
 * built with NotificationCompat. getInstance must run first: it caches the manager and a launcher
 * bitmap in static fields that every other method uses. Each show method posts under the caller's
 * id, so posting again with the same id replaces that notification, and dismiss or dismissAll
 * remove them. showProgressBar keeps updating its notification from a background thread after it
 * returns.
 */
package com.android.widget.notificatinmanager;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.widget.RemoteViews;

import com.example.android_custom_widget_master.R;

/**
 * 简单的封装了一些通知栏特效，但它还能在更多场合下使用，比如：
 * 1.在通知栏上显示下载进度；
 * 2.在桌面上，接收通知栏消息；
 * 3.服务进程运行的状况，比如：下载、同步。
 *
 */
public class EveryWhereNotificationManager {
	private static NotificationManager manager;
	private static Bitmap icon;
	/**
	 * Volatile makes the double-checked locking hold: a thread that reads a non-null INSTANCE also
	 * sees the manager and icon written before it.
	 */
	private static volatile EveryWhereNotificationManager INSTANCE = null;
	public static EveryWhereNotificationManager getInstance(Context context) {
		if (INSTANCE == null) {
			// Only the first caller's context is used; contexts passed to later calls are ignored
			// here.
			synchronized (NotificationManager.class) {
				if (INSTANCE == null) {
					manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
					icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);

					INSTANCE = new EveryWhereNotificationManager();
				}
			}
		}
		return INSTANCE;
	}

	/**
	 * 按Home键把后台，为了实现保留退出之前的堆栈 再需要通知栏向上返回时仍然是你手机 在Androidmenifest文件中activty的配置和通常的一样
	 * 加上 android:taskAffinity 属性，注意这里起的名字在
	 * 同一个app中必要要唯一
	 *
	 * <activity android:name=".activity.NotifctionActivity"
	 * android:stateNotNeeded="true" android:windowSoftInputMode="stateAlwaysHidden"
	 * android:taskAffinity="..." android:screenOrientation="portrait"/>
	 *
	 * @param context
	 * @param parent
	 * @param target
	 * @param id
	 * @param tickerText 通知栏初次显示的文字
	 * @param title 通知标题，扩大形式时候显示
	 * @param content 通知内容，扩大形式时候显示
	 * @param orderId
	 */
	public void backApp(Context context, Class<? extends Activity> parent, Class<? extends Activity> target,
	        int id, String tickerText, String title, String content, String orderId) {
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
		// 加入parent的父级堆栈
		stackBuilder.addParentStack(parent);
		// The target intent goes last, so it is on top of the stack and Back walks down through
		// the added parents.
		Intent notificationIntent = new Intent(context, target);
		notificationIntent.putExtra("order_id", orderId);
		stackBuilder.addNextIntent(notificationIntent);
		// The notification id is the request code, so each shown notification keeps its own
		// order_id; FLAG_UPDATE_CURRENT refreshes it when the same id is posted again.
		PendingIntent pi = stackBuilder.getPendingIntent(id, PendingIntent.FLAG_UPDATE_CURRENT);

		Notification n = new NotificationCompat.Builder(context)
		.setSmallIcon(R.drawable.logo)
		.setTicker(tickerText)
		.setContentTitle(title)
		.setContentText(content)
		.setContentIntent(pi)
		.setAutoCancel(true)
		// 设置铃声，震动等
		.setDefaults(Notification.DEFAULT_ALL)
		.build();
		// Auto-cancel removes the notification once its content intent is tapped.
		manager.notify(id, n);
	}

	/**
	 * click notification goto back screen
	 *
	 * @param tickerText
	 * @param title
	 * @param content
	 */
	public void backScreen(Context context,Class<? extends Activity> target, int id, String tickerText,
	        String title, String content) {
		Intent intent = new Intent(context, target);
		intent.putExtra("CURRENT_SELECT", 5);
		// NEW_TASK with CLEAR_TASK clears the existing task, so target starts as its root.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		// Request code 0 means all backScreen notifications for the same target share one
		// PendingIntent. The extras are fixed, so updating it changes nothing.
		PendingIntent pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		Notification n = new NotificationCompat.Builder(context)
		.setSmallIcon(R.drawable.ic_launcher)
		.setTicker(tickerText)
		.setContentTitle(title)
		.setContentText(content)
		.setContentIntent(pi)
		.setAutoCancel(true)
		// 设置铃声，震动等
		.setDefaults(Notification.DEFAULT_ALL)
		.build();

		manager.notify(id, n);
	}

	public void dismiss(int id){
		manager.cancel(id);
	}

	public void dismissAll(){
		manager.cancelAll();
	}

	public NotificationManager getNotificationManager() {
		return manager;
	}

	/**
	 * 显示显示扩大范围的Inbox格式的通知
	 *
	 */
	public void showBigView_Inbox(Context context, int id, String tickerText, String title, String info, String content) {
		NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
		// The expanded lines are the fixed texts news:0 to news:4; only the ticker, title and info
		// come from the arguments.
		inboxStyle.setBigContentTitle("BigContentTitle").setSummaryText("SummaryText");
		for (int i = 0; i < 5; i++) {
			inboxStyle.addLine("news:" + i);
		}

		Notification n = new NotificationCompat.Builder(context)
		.setLargeIcon(icon)
		.setSmallIcon(R.drawable.ic_launcher)
		.setTicker(tickerText)
		.setContentInfo(info)
		.setContentTitle(title)
		.setContentText("ContentText")
		.setStyle(inboxStyle)
		.setAutoCancel(true)
		// 设置铃声，震动等
		.setDefaults(Notification.DEFAULT_ALL)
		.build();
		manager.notify(id, n);
	}

	/**
	 * 显示显示扩大范围的Big Picture格式的通知
	 *
	 */
	public void showBigView_Pic(Context context, int id) {
		NotificationCompat.BigPictureStyle picStyle = new NotificationCompat.BigPictureStyle();
		// The cached launcher bitmap serves as both the large icon and the expanded picture.
		picStyle.setBigContentTitle("BigContentTitle").setSummaryText("SummaryText").bigPicture(icon);

		Notification n = new NotificationCompat.Builder(context)
		.setLargeIcon(icon)
		.setSmallIcon(R.drawable.ic_launcher)
		.setTicker("showBigView_Pic")
		.setContentInfo("contentInfo")
		.setContentTitle("ContentTitle")
		.setContentText("ContentText")
		.setStyle(picStyle)
		.setAutoCancel(true)
		// 设置铃声，震动等
		.setDefaults(Notification.DEFAULT_ALL).build();
		manager.notify(id, n);
	}

	/**
	 * 显示显示扩大范围的Big Text格式的通知
	 *
	 */
	public void showBigView_Text(Context context, int id) {
		NotificationCompat.BigTextStyle s = new NotificationCompat.BigTextStyle();
		s.setBigContentTitle("BigContentTitle").setSummaryText("SummaryText").bigText("I am Big Text");

		Notification n = new NotificationCompat.Builder(context)
		.setLargeIcon(icon)
		.setSmallIcon(R.drawable.ic_launcher)
		.setTicker("showBigView_Text")
		.setContentInfo("contentInfo")
		.setContentTitle("ContentTitle")
		.setContentText("ContentText")
		.setStyle(s)
		.setAutoCancel(true)
		// 设置铃声，震动等
		.setDefaults(Notification.DEFAULT_ALL)
		.build();
		manager.notify(id, n);
	}

	/**
	 * 显示自定义布局的通知
	 *
	 */
	public void showCustomView(Context context, Class<? extends Activity> target, int id) {
		//使用自定义的通知栏布局
		RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.custom_notification);
		//实现点击事件
		PendingIntent pi = PendingIntent.getActivity(context, 0, new Intent(context, target), 0);
		// Only taps on this view start target; the notification has no content intent of its
		// own.
		contentView.setOnClickPendingIntent(R.id.paly_pause_music, pi);

		android.support.v4.app.NotificationCompat.Builder builder = new android.support.v4.app.NotificationCompat.Builder(context);
		// There is no auto-cancel, and setOngoing stops the user from swiping it away, so it stays
		// until dismiss(id) or dismissAll.
		builder.setContent(contentView)
		.setSmallIcon(R.drawable.music_icon)
		.setLargeIcon(icon)
		.setOngoing(true)// 设不可滑动清除,但并不是不可手动清除
		.setTicker("music is playing");

		manager.notify(id, builder.build());
	}

	/**
	 * 显示默认格式的通知
	 *
	 */
	public void showNormal(Context context, Class<? extends Activity> target, int id, String tickerText, String title, String info,
	        String content) {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		Notification n = builder.setLargeIcon(icon)
		.setSmallIcon(R.drawable.ic_launcher)
		.setTicker(tickerText)
		.setContentInfo(info)
		.setContentTitle(title)
		.setContentText(content)
		.setNumber(0)
		.setContentIntent(PendingIntent.getActivity(context, id, new Intent(context, target), PendingIntent.FLAG_UPDATE_CURRENT))
		.setAutoCancel(true)
		// 设置铃声，震动等
		.setDefaults(Notification.DEFAULT_ALL).build();
		manager.notify(id, n);
	}

	/**
	 * 带有进度条的Notification 需要新建线程更新进度
	 *
	 */
	public NotificationCompat.Builder showProgressBar(Context context, final int id) {
		// The builder is returned at once, while the thread below keeps changing and reposting it
		// under the same id.
		final NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setLargeIcon(icon)
		.setSmallIcon(R.drawable.ic_launcher)
		.setTicker("showProgressBar")
		.setContentInfo("contentInfo")
		.setOngoing(true)// 可设置继续不能滑动删除通知栏消息
		.setContentTitle("ContentTitle")
		.setContentText("ContentText");
		new Thread(new Runnable() {
			public void run() {
				// Progress steps 0, 5, ..., 95, which is 20 posts one second apart. 100 is never
				// shown before the completion post. An interrupt only cuts one sleep short and the
				// loop goes on.
				for (int i = 0; i < 100; i += 5) {
					builder.setProgress(100, i, false);
					manager.notify(id, builder.build());
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
					}
				}

				// The last post reuses the same id, so it replaces the progress notification and
				// lets it be swiped away.
				builder.setContentTitle("Download complete")
				.setContentText("finish")
				// 去掉进度条
				.setProgress(0, 0, false)
				// 允许滑动删除
				.setOngoing(false);

				manager.notify(id, builder.build());
			}
		}).start();

		return builder;
	}
}
