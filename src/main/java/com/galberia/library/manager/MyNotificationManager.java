/*
 * Posts and cancels status bar notifications under one fixed id, told apart by tag.
 * sendNotification builds a notification that opens the given intent, uses the app name when no
 * title is given, and adds sound and vibration only when more than three seconds have passed since
 * the last notification that had them. cancel removes the notification posted with the same tag.
 */
package com.galberia.library.manager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.galberia.library.abs.AbsApplication;

/**
 * @describe 系统状态栏通知管理
 */
public final class MyNotificationManager {
    /**
     * Shared by every notification, so a new one with an existing tag replaces the old one.
     */
    public static final int notifyId = 0x25b27500;
    /**
     * Time of the last notification that played sound; the synchronized send keeps reads and
     * writes in step.
     */
    private static long lastTime;

    @SuppressWarnings("deprecation")
    public static synchronized void sendNotification(int icon_res, String tag, String title, String msg, Intent intent){
        Notification.Builder notification = new Notification.Builder(AbsApplication.getInstance());
        notification.setSmallIcon(icon_res);
        notification.setTicker(msg);
        notification.setWhen(System.currentTimeMillis());
        notification.setAutoCancel(true);
        notification.setLights(0xff00ff00, 1000, 1000);
        /*控制声音*/
        long nowTime = System.currentTimeMillis();
        // Example: with lastTime 0, a notification at 2000 ms stays silent and leaves lastTime
        // unchanged, so one at 3500 ms plays sound.
        if (nowTime - lastTime > 3000L) {
            notification.setDefaults(Notification.DEFAULT_SOUND);
            /*控制震动*/
            long[] pattern = {50, 300, 50, 300};
            notification.setVibrate(pattern);
            lastTime = nowTime;
        }
        Context mContext = AbsApplication.getInstance();
        // Request code 0 with FLAG_UPDATE_CURRENT means matching intents share one PendingIntent
        // whose extras are replaced by the latest call.
        PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.setContentIntent(contentIntent);
        if (title == null) {
            notification.setContentTitle(AbsApplication.APPNAME);
        } else {
            notification.setContentTitle(title);
        }
        notification.setContentText(msg);
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        //通过通知管理器来发起通知。如果id不同，则每click，在status哪里增加一个提示 
        manager.notify(tag, notifyId, notification.getNotification());
    }

    public static void cancel(String tag){
        Context mContext = AbsApplication.getInstance();
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(tag, notifyId);
    }
}
