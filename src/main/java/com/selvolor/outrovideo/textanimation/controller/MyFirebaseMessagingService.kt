/*
 * Turns each incoming Firebase Cloud Messaging message into a system notification.
 * onMessageReceived logs the message's data, sender, title and body, then passes the notification
 * part and the data map to sendNotification, which builds and posts the notification. Tapping the
 * notification starts BaseActivity in a fresh task. One channel id, read from a string resource,
 * is used both by the builder and by the channel created on Android O and later.
 */
package com.selvolor.outrovideo.textanimation.controller

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.provider.Settings
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.lifecycle.Observer

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.selvolor.outrovideo.textanimation.R
import com.selvolor.outrovideo.textanimation.controller.AppLifecycleStateLiveData.State
import com.xinlan.imageeditlibrary.BaseActivity

class MyFirebaseMessagingService : FirebaseMessagingService() {
    private var numMessages = 0
    val FCM_PARAM = "picture"
    private val CHANNEL_NAME = "FCM"
    private val CHANNEL_DESC = "Firebase Cloud Messaging"

    private val observer = Observer<State> { state ->
        Log.e("", "")
        when (state) {
            State.FOREGROUND -> {

            }
            State.BACKGROUND -> {

            }
            else -> {

            }
        }
    }

    /**
     * Returns the same observer instance on every call, so a caller can register it and later
     * remove that same object.
     */
    fun getObserver(): Observer<State> {
        return observer
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        val notification = remoteMessage.getNotification()
        val data = remoteMessage.getData()
        val from = remoteMessage.getFrom()
        val title = notification?.title
        val body = notification?.body
        Log.e(
            "MyFirebaseMessagingService", "onMessageReceived: " + data +
                    " --- From " + from +
                    " -- title: " + title + "---body: " + body
        )
        // A data-only message has no notification part, so title and body reach the builder as
        // null and the notification is still posted.
        sendNotification(notification, data)
    }

    private fun sendNotification(
        notification: RemoteMessage.Notification?,
        data: Map<String, String>
    ) {
        // Seconds since the epoch, truncated to Int (5123 ms gives 5). This value is both the
        // PendingIntent request code and the notification id, so two messages arriving within the
        // same second share an id and the later one replaces the earlier.
        val requestCode = (System.currentTimeMillis() / 1000).toInt()
        val intent =
            Intent(this, BaseActivity::class.java).apply {
                // Combined with NEW_TASK, CLEAR_TASK finishes any existing task for the activity
                // before BaseActivity starts.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
        // UPDATE_CURRENT refreshes the extras of a matching PendingIntent. An explicit mutability
        // flag is required when targeting Android 12 and later.
        val flags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        val pendingIntent = PendingIntent.getActivity(application, requestCode, intent, flags)
        // setDefaults(-1) requests all defaults: sound, vibration and lights. On Android O and
        // later, the channel's settings govern these instead.
        val builder = NotificationCompat.Builder(
            application,
            getString(R.string.notification_channel_id)
        )
            .setDefaults(-1)
            .setWhen(System.currentTimeMillis())
            .setContentTitle(notification?.title)
            .setContentText(notification?.body)
            .setAutoCancel(true)
            .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
            .setContentIntent(pendingIntent)
            .setLargeIcon(
                BitmapFactory.decodeResource(
                    this.resources,
                    R.mipmap.ic_launcher
                )
            )
            .setSmallIcon(R.mipmap.ic_launcher)
            .setChannelId(getString(R.string.notification_channel_id))
        val notificationManager: NotificationManager? =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager?

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not change its importance, so
            // calling this on every message leaves the first channel in effect.
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val mChannel = NotificationChannel(getString(R.string.notification_channel_id), CHANNEL_NAME, importance)
            notificationManager?.createNotificationChannel(mChannel)
        }
        val defaultNotification = builder.build()
        defaultNotification.flags = builder.build().flags or Notification.FLAG_AUTO_CANCEL
        // If no NotificationManager is returned, the message is only logged.
        if (notificationManager != null) {
            notificationManager.notify(requestCode, defaultNotification)
        }
    }
}
