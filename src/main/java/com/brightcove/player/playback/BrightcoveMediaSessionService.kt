/*
 * Hosts one media3 MediaSession, supplied later through setMediaSession, for controllers
 * connecting by the media session or media browser interfaces. Other binders get a LocalBinder
 * exposing the service itself, and onDestroy releases the session and its player.
 */
package com.brightcove.player.playback

import android.content.Intent
import android.os.Binder
import android.os.IBinder
import android.service.media.MediaBrowserService
import androidx.media3.session.MediaNotification
import androidx.media3.session.MediaSession
import androidx.media3.session.MediaSessionService

class BrightcoveMediaSessionService : MediaSessionService() {

    private val binder: IBinder = LocalBinder()
    private var mediaSession: MediaSession? = null

    inner class LocalBinder : Binder() {
        fun getService() : BrightcoveMediaSessionService {
            return this@BrightcoveMediaSessionService
        }
    }

    /**
     * Only the two media interface actions get the framework binding; any other action, including
     * a null intent, returns the local binder.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return if (listOf(MediaSessionService.SERVICE_INTERFACE, MediaBrowserService
                .SERVICE_INTERFACE).contains(intent?.action)) {
            super.onBind(intent)
        } else binder
    }

    override fun onDestroy() {
        super.onDestroy()

        mediaSession?.release()
        mediaSession?.player?.release()
        mediaSession = null
    }

    /**
     * Returns null until setMediaSession has been called, and again after onDestroy.
     */
    override fun onGetSession(controllerInfo: MediaSession.ControllerInfo): MediaSession? {
        return mediaSession
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        pauseAllPlayersAndStopSelf()
    }

    fun setMediaSession(mediaSession: MediaSession) {
        this.mediaSession = mediaSession
    }

    fun setNotification(notification: MediaNotification.Provider?) {
        if (notification != null) {
            setMediaNotificationProvider(notification)
        }
    }
}
