/*
 * Posts a notification in one call. On Android O and above it first creates the channel, then
 * fills a NotificationCompat builder from the arguments. It wraps the optional click and delete
 * Intents in PendingIntents keyed by notifyId and posts under notifyId. Any failure is printed and
 * swallowed, so the caller gets neither a notification nor an exception.
 */
package com.wellatra.library.groups.common.util

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.support.v4.app.NotificationCompat
import android.support.v4.app.NotificationManagerCompat

/**
 * 系统通知栏工具
 */
object NotificationUtil {

    /**
     * 发送一条通知；Android O 及以上按 channelId 建通知渠道。
     *
     * @param notifyId     通知id，同id的通知会被替换
     * @param smallIcon    状态栏小图标资源
     * @param largeIcon    大图标资源，<=0 不设置
     * @param title        标题，为null时用App名称
     * @param ticker       状态栏滚动提示
     * @param content      内容
     * @param subText      附加文字
     * @param intent       点击通知启动的Activity Intent
     * @param deleteIntent 划掉通知时发出的广播 Intent
     * @param autoCancel   点击后是否自动消失
     * @param highPriority 是否高优先级（带提示音、振动、悬浮提示）
     * @param ongoing      是否常驻（不能被划掉）
     */
    @JvmStatic
    fun notify(
            context: Context,
            channelId: String,
            channelName: String,
            notifyId: Int,
            smallIcon: Int,
            largeIcon: Int,
            title: String?,
            ticker: String?,
            content: String?,
            subText: String?,
            intent: Intent?,
            deleteIntent: Intent?,
            autoCancel: Boolean,
            highPriority: Boolean,
            ongoing: Boolean
    ) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                val importance = if (highPriority) NotificationManager.IMPORTANCE_HIGH else NotificationManager.IMPORTANCE_DEFAULT
                // Runs on every call. For an existing channel id the system keeps the importance
                // the channel was created with, so passing highPriority later does not raise it.
                manager.createNotificationChannel(NotificationChannel(channelId, channelName, importance))
            }
            val builder = NotificationCompat.Builder(context, channelId)
                    .setSmallIcon(smallIcon)
                    .setContentTitle(title ?: context.applicationInfo.loadLabel(context.packageManager))
                    .setContentText(content)
                    .setAutoCancel(autoCancel)
                    .setOngoing(ongoing)
                    .setWhen(System.currentTimeMillis())
                    .setPriority(if (highPriority) NotificationCompat.PRIORITY_HIGH else NotificationCompat.PRIORITY_DEFAULT)
            // Below O, the builder's priority and these defaults (sound, vibration, lights) decide
            // how intrusive the notification is; on O and above, the channel importance does.
            if (highPriority) {
                builder.setDefaults(NotificationCompat.DEFAULT_ALL)
            }
            // Resource ids are positive, so 0 or a negative value means no large icon.
            if (largeIcon > 0) {
                builder.setLargeIcon(BitmapFactory.decodeResource(context.resources, largeIcon))
            }
            if (ticker != null) {
                builder.setTicker(ticker)
            }
            if (subText != null) {
                builder.setSubText(subText)
            }
            if (intent != null) {
                // notifyId doubles as the request code, so notifications with different ids keep
                // separate PendingIntents. Repeating the same id with FLAG_UPDATE_CURRENT replaces
                // the earlier Intent's extras.
                builder.setContentIntent(PendingIntent.getActivity(context, notifyId, intent, pendingFlags()))
            }
            if (deleteIntent != null) {
                builder.setDeleteIntent(PendingIntent.getBroadcast(context, notifyId, deleteIntent, pendingFlags()))
            }
            NotificationManagerCompat.from(context).notify(notifyId, builder.build())
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    private fun pendingFlags(): Int {
        // FLAG_IMMUTABLE exists from API 23 and Android 12 requires a mutability flag, so it is
        // added from M on. Older versions only update the current intent.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
    }
}
