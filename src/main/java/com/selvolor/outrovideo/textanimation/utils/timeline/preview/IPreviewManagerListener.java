/*
 * Callback contract through which the preview player reports playback to the screen that owns
 * stickers, Lottie effects, sub-timelines and audio. The playback tick calls the sticker, scroll
 * and Lottie-visibility methods with the current time in milliseconds. Play, pause and release
 * report through onPlayVideo, onPauseVideo and onReleaseVideo, and readyToNextSeek is called only
 * while an export runs, once the player is ready after a seek.
 */
package com.selvolor.outrovideo.textanimation.utils.timeline.preview;

import androidx.core.util.Pair;

import com.airbnb.lottie.LottieAnimationView;
import com.selvolor.outrovideo.textanimation.utils.view.StickerItem;
import com.ixlaro.timeline.model.MusicEntity;
import com.ixlaro.timeline.model.SubTimelineAudio;
import com.ixlaro.timeline.model.SubTimelineModel;

import java.util.ArrayList;
import java.util.List;

public interface IPreviewManagerListener {

    void scrollToVideo(long time);
    void readyToNextSeek();
    boolean isPlaying();
    boolean isExporting();
    void onPlayVideo();
    void onReleaseVideo();
    void onPauseVideo();
    void checkStickerItemWithCurrentTime(long time);
    /**
     * Called by the tick instead of the playing-time checks when it runs while not playing and
     * isExporting returns true.
     */
    void checkStickerItemWithCurrentTimeWhenExport(long time);
    void updateStickerItemWhenUpdate(String id, StickerItem stickerItem);
    void removeItemSticker(StickerItem stickerItem);
    Pair<StickerItem, LottieAnimationView> removeItemEffect(List<Pair<StickerItem, LottieAnimationView>> stickers, String id);
    float getFrameCurrentOfItemLottie(long time);
    void checkHiddenItemLottieWhenFinishScroll(long time, Boolean isFinishScroll);
    void setWidthVideo(int width);
    void setHeightVideo(int height);

    void addSubtimeline(ArrayList<SubTimelineModel> listSubTimeline);

    void deleteAudio();

    void cutAudio(MusicEntity music, long startTime, long endTime);

    SubTimelineAudio getSubTimelineAudio();

    ArrayList<SubTimelineModel> getListSubTimeline();

    void reSetupVideoAndTimeline(ArrayList<SubTimelineModel> items, String folderClique, long myTime, long duration, long deltaTime, boolean isSpeed, String inPath);
}
