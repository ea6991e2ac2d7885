/*
 * Posts a local notification that reopens AppActivity when tapped. showNotification first makes
 * sure the app's channel exists on Android 8 and later. It then builds a PendingIntent with the
 * mutability flag that Android 12 requires and hands the notification to NotificationManager under
 * the caller's id. The channel id, name and feature mask sit in static fields shared by both
 * methods.
 */
package com.mellenor.snakemerge.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.mellenor.snakemerge.R;

import org.cocos2dx.javascript.AppActivity;

public class NotificationUtil {

    public static String TAG = Notification.class.getSimpleName();

    private static String ChatChannelId = "app_custom_notify";
    private static String ChatChannel = "游戏推送";
    /**
     * With the platform values IMPORTANCE_DEFAULT 3 and DEFAULT_LIGHTS 4, this mask is 7, so the
     * bit tests below find sound 1, vibration 2 and lights 4 all set.
     */
    private static int ChatChannelParam = NotificationManager.IMPORTANCE_DEFAULT | Notification.DEFAULT_LIGHTS;

    @RequiresApi(api = Build.VERSION_CODES.O)
    private static boolean createNotificationChannel(Context context, String id, CharSequence name, int param) {

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return false;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                // For an existing channel only the name is updated, because re-creating a channel
                // with the same id keeps the user's other settings; a lookup error falls through
                // to building a fresh channel.
                NotificationChannel channel = notificationManager.getNotificationChannel(id);
                if (channel != null) {
                    channel.setName(name);
                    notificationManager.createNotificationChannel(channel);
                    return true;
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }

            // Importance is fixed at default here; param only decides lights, vibration and sound,
            // and each setter has its own try so one failure does not stop the others.
            NotificationChannel channel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_DEFAULT);
            boolean enableLights = (param & Notification.DEFAULT_LIGHTS) != 0;
            try {
                channel.enableLights(enableLights);
            } catch (Throwable throwable) {
                Log.e("NotificationUtil", "enableLights fail:" + throwable);
            }
            boolean enableVibration = (param & Notification.DEFAULT_VIBRATE) != 0;
            try {
                channel.enableVibration(enableVibration);
            } catch (Throwable throwable) {
                Log.e("NotificationUtil", "enableVibration fail:" + throwable);
            }
            boolean enableSound = (param & Notification.DEFAULT_SOUND) != 0;
            // A new channel plays the default sound unless it is cleared, so sound is removed only
            // when its bit is absent.
            if (!enableSound) {
                try {
                    channel.setSound(null, null);
                } catch (Throwable throwable) {
                    Log.e("NotificationUtil", "setSound fail:" + throwable);
                }
            }
            notificationManager.createNotificationChannel(channel);
            return true;
        }
        return false;
    }


    public static void showNotification(Context context, int id, String title, String text) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(context, ChatChannelId, ChatChannel, ChatChannelParam);
        }
        Intent it = new Intent(context, AppActivity.class);
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pf = null;
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one PendingIntent
        // whose extras are refreshed on each call; FLAG_IMMUTABLE is mandatory from Android 12.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // android 12
            pf = PendingIntent.getActivity(context, 0, it, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pf = PendingIntent.getActivity(context, 0, it, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        // Priority and defaults take effect only below Android 8; from 8 on, the channel's
        // importance and settings apply instead.
        NotificationCompat.Builder nb = new NotificationCompat.Builder(context, ChatChannelId)
                .setContentTitle(title)//设置通知标题
                .setContentText(text)//设置通知内容
                .setPriority(NotificationCompat.PRIORITY_MAX)//设置该通知优先级
                .setCategory(NotificationCompat.CATEGORY_MESSAGE)//设置其所属类别
                .setDefaults(NotificationCompat.DEFAULT_ALL)//向通知添加声音、闪灯和振动效果
                .setSmallIcon(R.mipmap.ic_launcher)//必须加 否则控制台警告：Invalid notification (no icon)
                .setContentIntent(pf);//设置点击消息绑定的意图

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting again with the same id replaces the earlier notification instead of adding a
        // second one.
        notificationManager.notify(id, nb.build());
    }

}
