/* Stand-in for the Brightcove player SDK (not served): the part of a video view that holds its
 * ExoPlayer (ExoPlayer 2, served). The player is made when the first video is added, so
 * getExoPlayer() is null before that. */
package com.brightcove.player.display;

import android.content.Context;
import com.google.android.exoplayer2.ExoPlayer;

public class ExoPlayerVideoDisplayComponent {
    private final Context context;
    private ExoPlayer exoPlayer;

    public ExoPlayerVideoDisplayComponent(Context context) {
        this.context = context;
    }

    public ExoPlayer getExoPlayer() {
        return exoPlayer;
    }

    public ExoPlayer getOrCreateExoPlayer() {
        if (exoPlayer == null) {
            exoPlayer = new ExoPlayer.Builder(context).build();
        }
        return exoPlayer;
    }
}
