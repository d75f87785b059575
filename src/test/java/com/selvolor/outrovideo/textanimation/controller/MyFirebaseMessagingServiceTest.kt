/*
 * Follows a push message from arrival to the app's first screen. A receive intent with a
 * notification title and body is started on MyFirebaseMessagingService, and the single
 * notification it posts is checked. Its tap intent is then launched, and the activity that screen
 * starts next must be SplashActivity. Launching that splash must leave no notifications showing.
 */
package com.selvolor.outrovideo.textanimation.controller

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import com.google.firebase.messaging.FirebaseMessagingService
import com.selvolor.outrovideo.textanimation.launch
import com.selvolor.outrovideo.textanimation.runUntilStarted
import com.selvolor.outrovideo.textanimation.ui.activity.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MyFirebaseMessagingServiceTest {
    @Test
    fun aPushShowsANotificationWhoseTapOpensTheAppAtItsSplash() {
        val app = RuntimeEnvironment.getApplication()
        val push = Intent(FirebaseMessagingService.ACTION_RECEIVE)
            .putExtra("gcm.notification.title", "New templates")
            .putExtra("gcm.notification.body", "Ten new intros to try")
        // startCommand delivers the receive intent to the service as a start request with no flags
        // and start id 1.
        Robolectric.buildService(MyFirebaseMessagingService::class.java, push).create().startCommand(0, 1)

        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // single() also proves that exactly one notification was posted for the one push.
        val notification = notifications.allNotifications.single()
        assertEquals("New templates", shadowOf(notification).contentTitle)
        assertEquals("Ten new intros to try", shadowOf(notification).contentText)

        // The tap: the notification's intent is sent, and the screen it opens starts the launcher.
        val tap = shadowOf(notification.contentIntent).savedIntent
        launch(tap)
        val next = runUntilStarted()!!
        assertEquals(SplashActivity::class.java.name, next.component!!.className)

        // The splash clears the app's notifications.
        launch(next)
        // The same shadow manager is read again, so this sees whatever the splash cancelled.
        assertTrue(notifications.allNotifications.isEmpty())
    }
}
