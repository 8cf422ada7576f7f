/*
 * Shows one incoming-call notification at a time and routes a tap on it through a private
 * broadcast back into this class. The constructor registers openCallReceiver for an action built
 * from the package name. showNotificationIfNeed builds a broadcast PendingIntent that carries the
 * call's display phone. A tap delivers that broadcast to the receiver, which dismisses the
 * notification and asks SipActivityManager to open the call for that phone. shownPhone and
 * isShowing are the shared state: they skip a repeat show for the same phone and let
 * dismissCallNotification skip the cancel when nothing is shown.
 */
package com.wellatra.xcrm.modules.callcenter.linphone.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.support.v4.app.NotificationCompat
import android.support.v4.app.NotificationManagerCompat
import com.wellatra.xcrm.modules.callcenter.linphone.SipCall
import com.wellatra.xcrm.modules.callcenter.linphone.activity.SipActivityManager

/**
 * Incoming SIP call notification, shown while the app is in the background. Tapping it opens the
 * call screen for that call.
 */
class NotificationsManager(private val context: Context) {

    companion object {
        private const val CHANNEL_ID = "callcenter_sip_incoming_call"
        private const val NOTIFICATION_ID = 0x5170
        private const val EXTRA_PHONE = "phone"
    }

    /**
     * The receiver's filter and the PendingIntent's Intent both use this action, so the two must
     * stay equal for a tap to arrive.
     */
    private val actionOpenCall = context.packageName + ".linphone.OPEN_INCOMING_CALL"

    /** Phone of the call whose notification is showing, null when none is. */
    private var shownPhone: String? = null
    private var isShowing = false

    private val openCallReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Dismissing first clears isShowing and shownPhone, so a later call from the same
            // number is shown again instead of skipped.
            dismissCallNotification()
            SipActivityManager.instance.startActivityByCallIn(intent.getStringExtra(EXTRA_PHONE))
        }
    }

    init {
        val filter = IntentFilter(actionOpenCall)
        if (Build.VERSION.SDK_INT >= 33) {
            // From API 33 the receiver is registered as not exported, so other apps' broadcasts
            // are not delivered to it; this app's own PendingIntent still is.
            context.registerReceiver(openCallReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            context.registerReceiver(openCallReceiver, filter)
        }
    }

    /**
     * Shows the notification for an incoming call unless it already shows for that call (the
     * engine reports IncomingReceived and then IncomingEarlyMedia for the same call).
     */
    fun showNotificationIfNeed(call: SipCall) {
        // Only the same phone while showing returns early; a different phone falls through and,
        // with the same NOTIFICATION_ID, replaces the shown notification. Two null phones also
        // count as the same.
        if (isShowing && shownPhone == call.displayPhone) {
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, "来电提醒", NotificationManager.IMPORTANCE_HIGH)
            )
        }
        val intent = Intent(actionOpenCall).setPackage(context.packageName)
            .putExtra(EXTRA_PHONE, call.displayPhone)
        // FLAG_UPDATE_CURRENT lets a newer call's phone extra replace the one held by the existing
        // PendingIntent with the same action and request code.
        var flags = PendingIntent.FLAG_UPDATE_CURRENT
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = flags or PendingIntent.FLAG_IMMUTABLE
        }
        val contentIntent = PendingIntent.getBroadcast(context, NOTIFICATION_ID, intent, flags)
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.sym_call_incoming)
            .setContentTitle("来电")
            .setContentText(call.displayPhone ?: "")
            .setCategory(NotificationCompat.CATEGORY_CALL)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setOngoing(true)
            .setAutoCancel(true)
            .setContentIntent(contentIntent)
            .build()
        NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, notification)
        shownPhone = call.displayPhone
        isShowing = true
    }

    fun dismissCallNotification() {
        if (!isShowing) {
            return
        }
        NotificationManagerCompat.from(context).cancel(NOTIFICATION_ID)
        shownPhone = null
        isShowing = false
    }
}
