/*
 * Plays a sequence of video clips with ExoPlayer and keeps a millisecond playback clock that
 * drives the timeline UI and the separate audio tracks. setPlayerData must run first, because it
 * builds the concatenated source, the player and totalDuration. play starts a main-thread tick
 * that derives currentTime from wall-clock time, starts or pauses each audio track for that time,
 * and reports the time through the listener so stickers and the timeline follow. pause, seekTo and
 * release stop the tick, and during export the player's ready state keeps the listener stepping
 * through seeks.
 */
package com.selvolor.outrovideo.textanimation.utils.timeline.preview;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.TextureView;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ClippingMediaSource;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.ixlaro.timeline.model.SubTimelineAudio;
import com.ixlaro.timeline.model.TimelineModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public class PreviewManager {
    public static final int PLAY = 0;
    public static final int PAUSE = 1;
    public static final int SEEK = 2;
    private ExoPlayer player;
    private int status = PAUSE;
    private boolean isProcessExport;
    public long totalDuration = 0;
    public long currentTime = 0;
    /**
     * Playback clock base: currentTime = deltaTime + (now - startPlayTime), where play sets
     * deltaTime to the time it starts from and startPlayTime to the wall clock at that moment.
     */
    public long deltaTime = 0;
    public long startPlayTime = 0;
    /**
     * Index of the clip that currentTime falls in; it is also the player window index used by
     * seekTo.
     */
    private int currentIndex = 0;
    private final ArrayList<SubTimelineAudio> listAudio = new ArrayList<>();
    private final ArrayList<TimelineModel> listTimeline = new ArrayList<>();

    private final Handler handle = new Handler(Looper.getMainLooper());
    private IPreviewManagerListener listener;
    /**
     * Main-thread tick, reposted with no delay after each run. Example: play at 2000 ms sets
     * deltaTime to 2000, so 500 ms later currentTime is 2500. The end check uses the time from the
     * previous tick, so a time past totalDuration is still scrolled to once before the next tick
     * pauses.
     */
    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (status == PLAY) {
                playAudio(currentTime);
                listener.checkStickerItemWithCurrentTime(currentTime);
                Log.v("dadadadadadad", "currentTime: " + currentTime + " totalDuration: " + totalDuration + "---deltaTime: " + deltaTime + "---startPlayTime: " + startPlayTime);
                if (currentTime > totalDuration) {
                    Log.v("dadadadadadad", "pause>>>currentTime: " + currentTime + " totalDuration: " + totalDuration);
                    pause("PreviewManager>>runnable");
                    return;
                }
                currentTime = deltaTime + (System.currentTimeMillis() - startPlayTime);
                checkCurrentTimeAndWhereFrom("22222");
                listener.scrollToVideo(currentTime);
            } else {
                // When the tick runs while not playing, it reposts itself and, during export,
                // refreshes stickers for the current time, such as the time set by seekTo.
                if (listener.isExporting()) {
                    listener.checkStickerItemWithCurrentTimeWhenExport(currentTime);
                }
            }
            handle.postDelayed(this, 0);
        }
    };

    public void setListener(IPreviewManagerListener listener) {
        this.listener = listener;
    }

    private void pauseAudio() {
        for (SubTimelineAudio itemA : listAudio) {
            itemA.pause();
        }
    }

    /**
     * Each audio track plays only when time lies inside its start..end range, both ends included,
     * and is paused otherwise, so tracks start and stop as the clock crosses their bounds.
     */
    private void playAudio(long time) {
        for (SubTimelineAudio sub : listAudio) {
            if (time >= sub.getStartDuration() && time <= sub.getEndDuration()) {
                sub.play(time);
            } else {
                sub.pause();
            }
        }
    }

    /**
     * Concatenates all clips into one player source, each cut to the chosen range newStart..newEnd
     * (ms). totalDuration is that range's length, deltaTime; without one it is the sum of the
     * clips' metadata durations.
     */
    public void setPlayerData(Context context, ArrayList<TimelineModel> lists, long newStart, long newEnd, long deltaTime, TextureView playerView) {
        listTimeline.clear();
        listTimeline.addAll(lists);
        if (player != null) {
            player.release();
        }
        player = new ExoPlayer.Builder(context).build();
        totalDuration = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        ConcatenatingMediaSource mediaSourceTest = new ConcatenatingMediaSource();
        try {
            for (TimelineModel file : lists) {
                DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context,
                        Util.getUserAgent(context, "PreviewApp"));
                MediaItem mediaItem = MediaItem.fromUri(file.getPathOriginT());
                MediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(mediaItem);
                // ClippingMediaSource takes microseconds, hence ms * 1000. Every clip gets the
                // same range, and newEnd <= newStart leaves the clip whole.
                mediaSourceTest.addMediaSource(newEnd > newStart
                        ? new ClippingMediaSource(mediaSource, newStart * 1000, newEnd * 1000) : mediaSource);
                retriever.setDataSource(file.getPathOriginT());
                // The clip is added to the source before its duration is read, so a failure here,
                // such as missing duration metadata, stops the loop with that clip added but not
                // counted in totalDuration.
                long time = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                totalDuration += time;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Example: clips of 4000 and 6000 ms sum to 10000, but deltaTime 3000 makes totalDuration
        // 3000.
        if (deltaTime > 0) {
            totalDuration = deltaTime;
        }
        player.addListener(new Player.Listener() {
            @Override
            public void onTimelineChanged(@NonNull Timeline timeline, int reason) {
                Player.Listener.super.onTimelineChanged(timeline, reason);
                Log.e("PreviewManager", "PreviewManager>>onTimelineChanged>>>state: " + reason);
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                Player.Listener.super.onPlayerStateChanged(playWhenReady, playbackState);
                Log.e("PreviewManager", "PreviewManager>>onPlayerStateChanged>>>playbackState: " + playbackState + "---isProcessExport: " + isProcessExport);
                // During export the ready state signals that the last seek has finished.
                if (playbackState == Player.STATE_READY) {
                    if (isProcessExport) {
                        listener.readyToNextSeek();
                    }
                }
            }
        });
        player.setMediaSource(mediaSourceTest);
        player.prepare();
        // Together with the pause() below, this leaves the prepared player paused until play is
        // called.
        player.setPlayWhenReady(true);
        player.setVideoTextureView(playerView);
        player.pause();
        updateTime();
    }

    private void updateTime() {
    }

    public void setIsProcessExportState(boolean state) {
        isProcessExport = state;
    }


    public void addAudio(SubTimelineAudio sub) {
        listAudio.add(sub);
    }

    public void removeAudio() {
        pauseAudio();
        for (SubTimelineAudio i : listAudio) {
            i.release();
        }
        listAudio.clear();
    }

    public void removeAudio(SubTimelineAudio sub) {
        sub.pause();
        sub.release();
        listAudio.remove(sub);
    }

    /**
     * Replaces the entry whose music id equals sub's positive id; with several matches the last
     * one wins, and no match or an id <= 0 leaves the list unchanged. The replaced track is not
     * paused or released.
     */
    public void updateAudio(SubTimelineAudio sub) {
        int index = -1;
        for (int i = 0; i < listAudio.size(); i++) {
            SubTimelineAudio subTimelineAudio = listAudio.get(i);
            if (sub.getMusicEntity() != null) {
                if (subTimelineAudio.getMusicEntity() != null) {
                    if (sub.getMusicEntity().getId() > 0 && sub.getMusicEntity().getId() == subTimelineAudio.getMusicEntity().getId()) {
                        index = i;
                    }
                }
            }
        }
        if (index >= 0) {
            listAudio.set(index, sub);
        }
    }

    /**
     * Removes every track with that music id through the iterator, so the list can shrink during
     * the walk; removed tracks are not paused or released here.
     */
    public void deleteAudioById(long idMusic) {
        if (!listAudio.isEmpty()) {
            Iterator<SubTimelineAudio> iterator = listAudio.iterator();
            while (iterator.hasNext()) {
                SubTimelineAudio sub = iterator.next();
                if (sub.getMusicEntity().getId() == idMusic) {
                    iterator.remove();
                }
            }
        }
    }

    public boolean isPlaying() {
        return status == PLAY;
    }

    public int getStatus() {
        return status;
    }

    /**
     * True from the last index on: with 3 clips, index 2 or more; with an empty list, any index >=
     * -1.
     */
    public boolean isLastIndex(int index) {
        return index >= listTimeline.size() - 1;
    }

    public TimelineModel getNextVideo() {
        if (currentIndex < listTimeline.size() - 1) {
            return listTimeline.get(currentIndex + 1);
        } else {
            return null;
        }
    }

    public TimelineModel getCurrentVideo() {
        if (currentIndex < listTimeline.size()) {
            return listTimeline.get(currentIndex);
        } else {
            return null;
        }
    }

    public ArrayList<TimelineModel> getListVideo() {
        return listTimeline;
    }

    private void checkCurrentTimeAndWhereFrom(String whereFrom) {
        if (listener != null) {
            listener.checkHiddenItemLottieWhenFinishScroll(currentTime, false);
        }
    }

    /**
     * Pausing first stops the tick, then the audio is paused too.
     */
    public void seekTo(long currentTime, String from) {
        pause("seekTo---" + from);
        pauseAudio();
        // Example: totalDuration 10000 and target 9995 give deltaCheck 5, so currentTime becomes
        // 10000 while the player still seeks to 9995.
        long deltaCheck = totalDuration - currentTime;
        long check = currentTime;
        // snap to the end when the target is within 10 ms of it
        if (deltaCheck < 10) {
            check = totalDuration;
        }
        // Every clip whose start..end range holds the target seeks the player to window i at the
        // offset into it, so on a shared boundary the later clip wins. A target outside every
        // range leaves the player and currentIndex unchanged.
        for (int i = 0; i < listTimeline.size(); i++) {
            if (currentTime >= listTimeline.get(i).getStartDuration() && currentTime <= listTimeline.get(i).getEndDuration()) {
                currentIndex = i;
                long deltaTime = currentTime - listTimeline.get(i).getStartDuration();
                player.seekTo(i, deltaTime);
            }
        }
        this.currentTime = check;
        checkCurrentTimeAndWhereFrom("1111");
    }

    /**
     * Ignored while playing or with no clips. At or past the end, playback restarts from 0 on the
     * first clip and the listener is told through onReleaseVideo.
     */
    public void play() {
        if (status == PLAY) {
            return;
        }
        if (listTimeline.isEmpty()) {
            return;
        }
        if (currentTime >= totalDuration) {
            currentTime = 0;
            checkCurrentTimeAndWhereFrom("3333");
            currentIndex = 0;
            player.seekTo(0, 0);
            listener.onReleaseVideo();
        }
        // Offset into the current clip, clamped at 0 when currentTime lies before the clip's
        // start; e.g. 5000 in a clip starting at 4000 seeks the player to 1000.
        long deltaTime = currentTime - listTimeline.get(currentIndex).getStartDuration();
        if (deltaTime < 0) {
            deltaTime = 0;
        }
        // Seeks within the current window only; the window was chosen by seekTo or by the restart
        // above.
        player.seekTo(deltaTime);
        player.play();

        listener.onPlayVideo();
        status = PLAY;
        // Sets the clock base before posting the tick so its first run measures elapsed time from
        // now.
        this.deltaTime = currentTime;
        startPlayTime = System.currentTimeMillis();
        handle.postDelayed(runnable, 0);
    }

    public void pause(String from) {
        if (status != PLAY) {
            return;
        }
        // Pauses even when the player is buffering or has ended, so the tick stops.
        status = PAUSE;
        player.pause();
        pauseAudio();
        listener.onPauseVideo();
        handle.removeCallbacks(runnable);
    }

    /**
     * Resets the clock and index and releases the player, so setPlayerData must run again before
     * play; audio tracks are paused but kept.
     */
    public void release() {
        status = PAUSE;
        currentTime = 0;
        currentIndex = 0;
        listener.onReleaseVideo();
        player.pause();
        player.release();
        pauseAudio();
        handle.removeCallbacks(runnable);
    }

    /**
     * Affects only the video player's volume; the separate audio tracks keep theirs.
     */
    public void muteVideo(boolean isMuteVideo) {
        if (isMuteVideo) {
            player.setVolume(0f);
        } else {
            player.setVolume(1f);
        }
    }

}
