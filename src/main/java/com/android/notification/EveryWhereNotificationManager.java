/*
 * Wraps the system notification service with ready-made ways to post, update and remove
 * notifications that open an Activity, show custom or expanded layouts, or report simulated
 * progress. A lazily built singleton stores the NotificationManager and a decoded launcher bitmap
 * in static fields, set once from the first context given to getInstance. Every other method uses
 * these fields, so getInstance must run first. Each post goes through manager.notify with the
 * caller's id, so reusing an id replaces the notification already shown under it.
 */
package com.android.notification;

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

public class EveryWhereNotificationManager {
    /**
     * volatile so that the double-checked test in getInstance sees a fully built instance from any
     * thread.
     */
    private static volatile EveryWhereNotificationManager INSTANCE = null;
    private static NotificationManager manager;
    private static Bitmap icon;

    /**
     * Only the first call's context is used to fetch the manager and decode the icon. The lock is
     * the NotificationManager class object, and the inner null check stops a second thread from
     * building another instance.
     */
    public static EveryWhereNotificationManager getInstance(Context context) {
        if (null == INSTANCE) {
            synchronized (NotificationManager.class) {
                if (INSTANCE == null) {
                    manager = (NotificationManager) context
                            .getSystemService(Context.NOTIFICATION_SERVICE);
                    icon = BitmapFactory.decodeResource(
                            context.getResources(), R.drawable.ic_launcher);
                    INSTANCE = new EveryWhereNotificationManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 简单的Notification
     *
     * @param context
     * @param cls            要启动Activity.class
     * @param notificationId notification的id
     * @param tickerText     通知到来的提示信息
     * @param contentTitle   通知标题
     * @param contentInfo    通知附加信息
     * @param contentText    通知内容
     */
    public void showNormal(Context context, Class<? extends Activity> cls,
                           int notificationId, String tickerText, String contentTitle,
                           String contentInfo, String contentText) {
        // Using notificationId as the request code keeps each id's PendingIntent distinct; with
        // flags 0 an existing matching PendingIntent is kept as it was.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId,
                new Intent(context, cls), 0);
        // Notification.DEFAULT_ALL means default sound, vibration and lights.
        Notification notification = new NotificationCompat.Builder(context)
                .setLargeIcon(icon)
                .setSmallIcon(R.drawable.ic_launcher).setTicker(tickerText)
                .setContentInfo(contentInfo).setContentTitle(contentTitle)
                .setContentText(contentText).setNumber(0)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .build();

        // Posting again with the same id replaces the shown notification, and setAutoCancel makes
        // a tap remove it.
        manager.notify(notificationId, notification);
    }

    /**
     * 移除指定的NotificationId
     *
     * @param notificationId
     */
    public void dismiss(int notificationId) {
        // Removes only the notification posted under this id; an id with nothing shown has no
        // effect.
        manager.cancel(notificationId);
    }

    public void dismissAll() {
        // Removes every notification this app has posted, ongoing ones included.
        manager.cancelAll();
    }

    public NotificationManager getNotificationManager() {
        return manager;
    }

    /**
     * @param context
     * @param cls            自定义的带动画效果的Activity.class
     * @param notificationId
     */
    public void showCustomView(Context context, Class<? extends Activity> cls, int notificationId) {

        // 自定义的RemoteViews
        RemoteViews customView = new RemoteViews(context.getPackageName(),
                R.layout.custom_notification);
        // Tapping the view with id paly_pause_music in the custom layout launches cls. Request
        // code 0 with flags 0 reuses any existing matching PendingIntent unchanged.
        Intent intent = new Intent(context, cls);
        PendingIntent intentPlayPause = PendingIntent
                .getActivity(context, 0, intent, 0);
        customView.setOnClickPendingIntent(R.id.paly_pause_music,
                intentPlayPause);
        android.support.v4.app.NotificationCompat.Builder builder = new android.support.v4.app.NotificationCompat.Builder(
                context);
        // setOngoing(true) keeps the notification from being swiped away, so it stays until
        // dismiss or dismissAll removes it.
        builder.setContent(customView).setSmallIcon(R.drawable.music_icon)
                .setLargeIcon(icon).setOngoing(true)
                .setTicker("music is playing");
        manager.notify(notificationId, builder.build());
    }

    /**
     * @param context
     * @param cls            要启动Activity.class
     * @param notificationId notification的id
     * @param tickerText     通知到来的提示信息
     */
    public void backScreen(Context context, Class<? extends Activity> cls,
                           int notificationId, String tickerText, String contentTitle,
                           String contentText) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("CURRENT_SELECT", 4);
        // NEW_TASK with CLEAR_TASK clears any existing task for the Activity and starts cls as the
        // root of a fresh one, so no earlier screens of the app sit beneath it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT makes a matching PendingIntent that is already
        // held take this Intent's extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_launcher)
                .setTicker(tickerText)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                // 这里设成true表示用户点击这个通知的时候消失
                .setAutoCancel(true)
                .setContentIntent(pendingIntent).setDefaults(Notification.DEFAULT_ALL)
                .build();

        manager.notify(notificationId, notification);
    }

    /**
     * 带一个TaskStackBuilder Weibo中，用户下拉后出现的通知就是这种，如果不点击notification，
     * 按返回键会跳转到父应用里面，点击了之后按返回会跳回源应用的效果。
     *
     * @param context
     * @param cls            指定要带返回键的Activity
     * @param notificationId notification的id
     * @param tickerText     通知到来的提示信息
     */
    public void backApp(Context context, Class<? extends Activity> cls,
                        int notificationId, String tickerText, String contentTitle,
                        String contentText) {
        // 栈的设置
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // 父应用
        stackBuilder.addParentStack(cls);
        // 要启动的Activity
        stackBuilder.addNextIntent(new Intent(context, cls));
        // The PendingIntent launches the whole built stack, parents first, so Back from cls walks
        // up the parent chain declared for it in the manifest.
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(0,
                PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_launcher)
                .setTicker(tickerText)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setContentIntent(pendingIntent)
                // 这里设成true表示用户点击这个通知的时候消失
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .build();
        manager.notify(notificationId, notification);
    }

    /**
     * 显示大图标
     *
     * @param context
     * @param notificationId
     */
    public void showBigView_Pic(Context context, int notificationId) {
        NotificationCompat.BigPictureStyle photoBigView = new NotificationCompat.BigPictureStyle();
        // Title, summary and texts are fixed; the launcher bitmap set in getInstance serves as
        // both the large icon and the big picture.
        photoBigView.setBigContentTitle("BigContentTitle").setSummaryText(
                "SummaryText");
        photoBigView.bigPicture(icon);
        Notification bigPicNotification = new NotificationCompat.Builder(
                context).setLargeIcon(icon)
                .setSmallIcon(R.drawable.ic_launcher)
                .setTicker("showBigView_Pic").setContentInfo("contentInfo")
                .setContentTitle("ContentTitle")
                .setContentText("ContentText").setStyle(photoBigView)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .build();
        // No content intent is set, so tapping the notification opens nothing.
        manager.notify(notificationId, bigPicNotification);
    }

    /**
     * 显示大文本
     *
     * @param context
     * @param notificationId
     */
    public void showBigView_Text(Context context, int notificationId) {

        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        // All text here is fixed and only the id comes from the caller; the big text shows when
        // the notification is expanded.
        bigTextStyle.setBigContentTitle("BigContentTitle")
                .setSummaryText("SummaryText").bigText("I am Big Text");
        Notification BigTextNotification = new NotificationCompat.Builder(
                context).setLargeIcon(icon)
                .setSmallIcon(R.drawable.ic_launcher)
                .setTicker("showBigView_Text").setContentInfo("contentInfo")
                .setContentTitle("ContentTitle")
                .setContentText("ContentText").setStyle(bigTextStyle)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .build();
        manager.notify(notificationId, BigTextNotification);
    }

    /**
     * 用于显示多行，下面的行可以是各种短讯
     *
     * @param context
     * @param notificationId
     */
    public void showBigView_Inbox(Context context, int notificationId,
                                  String ticker, String contentTtile, String contentInfo,
                                  String summaryText) {

        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        inboxStyle.setBigContentTitle("BigContentTitle").setSummaryText(
                summaryText);
        // 行的设置可以持续几行
        int i;
        // Adds five lines, news:0 through news:4. The caller's strings fill the ticker, title,
        // info and summary, while the big title and content text are fixed.
        for (i = 0; i < 5; i++) {
            inboxStyle.addLine("news:" + i);
        }
        Notification notification = new NotificationCompat.Builder(context)
                .setLargeIcon(icon).setSmallIcon(R.drawable.ic_launcher)
                .setTicker(ticker).setContentInfo(contentInfo)
                .setContentTitle(contentTtile).setContentText("ContentText")
                .setStyle(inboxStyle)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .build();

        manager.notify(notificationId, notification);
    }

    /**
     * 显示一个进度条
     *
     * @param context
     * @param notificationId
     */
    public NotificationCompat.Builder showProgressBar(Context context, int notificationId) {

        // Copied into a final local so the anonymous Runnable can read it.
        final int id = notificationId;
        // 创建一个builder
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        // 设置信息
        builder.setLargeIcon(icon).setSmallIcon(R.drawable.ic_launcher)
                .setTicker("showProgressBar").setContentInfo("contentInfo")
                .setOngoing(true)
                .setContentTitle("ContentTitle").setContentText("ContentText");
        // 开启线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 模拟下载，循环显示进度，间隔休眠
                int i;
                // Steps through i = 0, 5, ..., 95: 20 updates one second apart, about 20 s, so the
                // bar stops at 95 of 100 before the completion update.
                for (i = 0; i < 100; i += 5) {
                    // 设置进度条,是否使用默认进度条
                    builder.setProgress(100, i, false);
                    // 通知管理器提示
                    manager.notify(id, builder.build());
                    // 增长延迟
                    try {
                        // An interrupt is swallowed and the loop goes on to the next step.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                    }
                }
                // 延迟完成后，修改信息
                builder.setContentTitle("Download complete").setContentText(
                        "finish");
                // 设置进度条 0 进度条将不可见.
                builder.setProgress(0, 0, false);
                // 可以删除不可取消的标志
                builder.setOngoing(false);

                // 通知管理器提示
                manager.notify(id, builder.build());
            }
        }).start();

        // Returns at once while the worker thread keeps posting. The thread ends by retitling the
        // notification, hiding the bar with setProgress(0, 0, false) and clearing ongoing so the
        // user can swipe it away. The caller gets the same builder the thread uses, so changes
        // made to it show up in later updates.
        return builder;
    }
}
