/*
 * Wraps two optional app callbacks for a media session: one builds the accepted connection result
 * carrying custom actions, the other handles incoming custom commands. Either may be absent, so
 * the delegating methods fall back to null or a not-supported error.
 */
package com.brightcove.player.playback

import android.os.Bundle
import androidx.media3.session.MediaSession
import androidx.media3.session.SessionCommand
import androidx.media3.session.SessionError
import androidx.media3.session.SessionResult

class MediaNotificationActions(
    private val customActionsProvider: CustomActionsProvider? = null,
    private val customCommandHandler: CustomCommandHandler? = null

) {
    fun interface CustomActionsProvider {
        fun onSetupCustomActions(mediaSession: MediaSession): MediaSession.ConnectionResult
        .AcceptedResultBuilder?
    }

    fun interface CustomCommandHandler {
        fun onHandleCustomCommand(
            mediaSession: MediaSession,
            controllerInfo: MediaSession.ControllerInfo,
            customCommand: SessionCommand, args: Bundle?
        ): Boolean
    }

    fun hasCustomActionsProvider(): Boolean {
        return customActionsProvider != null
    }

    fun hasCustomCommandHandler(): Boolean {
        return customCommandHandler != null
    }

    fun onHandleCustomCommand(
        mediaSession: MediaSession, controllerInfo: MediaSession.ControllerInfo,
        customCommand: SessionCommand, args: Bundle? = null
    ): Int {
        val handled = customCommandHandler?.onHandleCustomCommand(
            mediaSession, controllerInfo, customCommand, args
        )
        // A missing handler and a handler returning false both yield ERROR_NOT_SUPPORTED; only
        // true yields RESULT_SUCCESS.
        return if (handled == true) {
            SessionResult.RESULT_SUCCESS
        } else {
            SessionError.ERROR_NOT_SUPPORTED
        }
    }

    /**
     * Null when no provider is set or the provider returns no builder; otherwise the builder is
     * built here.
     */
    fun setupCustomActions(mediaSession: MediaSession): MediaSession.ConnectionResult? {
        return customActionsProvider?.onSetupCustomActions(mediaSession)?.build()
    }
}
