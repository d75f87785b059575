package com.selvolor.outrovideo.textanimation.ui.edit

import android.content.Context
import android.media.MediaPlayer
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.ads.studyvideoads.listener.AdmobListener
import com.ads.studyvideoads.manager.RewardAdManager
import com.selvolor.outrovideo.textanimation.EffectMakerApplication
import com.selvolor.outrovideo.textanimation.R
import com.selvolor.outrovideo.textanimation.controller.EditorTimelineController
import com.selvolor.outrovideo.textanimation.ui.activity.template.HomeTemplateActivity
import com.selvolor.outrovideo.textanimation.ui.adapter.EditorMusicAdapter
import com.selvolor.outrovideo.textanimation.ui.adapter.EffectAdapter
import com.selvolor.outrovideo.textanimation.utils.AdsConfig
import com.selvolor.outrovideo.textanimation.utils.dialog.CutTimeDialog
import com.selvolor.outrovideo.textanimation.utils.dialog.DownloadEffectDialog
import com.ixlaro.timeline.model.MusicEntity
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class VideoEditorFragment : Hilt_VideoEditorFragment() {
    companion object {
        @JvmStatic
        lateinit var TAG: String
    }

    private var timelineControler: EditorTimelineController? = null
    private var selectTimeDialog: CutTimeDialog? = null

    private var musicAdapter: EditorMusicAdapter? = null
    private var llTimelineMenu: LinearLayout? = null

    private var homeTemplateActivity: HomeTemplateActivity? = null

    private var mediaPlayerForMusic: MediaPlayer? = null

    private var startTimeMusicUseForffmpeg: Long = 0
    private var endTimeMusicDemoForffmpeg: Long = 0

    private var startTimeMusicUseForffmpegBackup: Long = 0
    private var endTimeMusicDemoForffmpegBackup: Long = 0


    private var startTimeMusicDemo: Long = 0
    private var endTimeMusicDemo: Long = 0

    private var startTimeMusicDemoBackup: Long = 0
    private var endTimeMusicDemoBackup: Long = 0

    private var tvNoMusic: TextView? = null
    var musicEntity: MusicEntity? = null
    private var musicEntityBackup: MusicEntity? = null
    private var layoutTrimVideo: LinearLayout? = null
    private var previousClick: Long = 0
    /**
     * Opens the music cut dialog for the current musicEntity. Nothing opens when musicEntity is
     * null. isFromForResult decides whether cancelling restores the backup state.
     */
    private fun showCutMusicDialog(isFromForResult: Boolean) {
        // Re-entry guard. The flag is cleared before the dialog is built and set again only from
        // its show listener, so repeated taps cannot open a second dialog while one is pending.
        if (!isAllowShowCutMusicDialog) return
        isAllowShowCutMusicDialog = false
        selectTimeDialog = null
        if (musicEntity != null) {
            // The dialog starts from the last accepted ffmpeg range and is bounded by the video
            // duration from the timeline controller.
            selectTimeDialog = CutTimeDialog(
                requireContext(),
                musicEntity!!.dutation,
                musicEntity!!.name,
                startTimeMusicUseForffmpeg,
                endTimeMusicDemoForffmpeg,
                timelineControler!!.durationVideo
            )
            selectTimeDialog!!.setSelectTimeDialogListenr(object :
                CutTimeDialog.SelectTimeDialogListenr {
                override fun clickCancel() {
                    getHomeTemplateActivity()!!.logCustomEvent(
                        getHomeTemplateActivity()!!.LOG_EVENT_EDITOR,
                        "Music Tab > Cancel cut",
                        ""
                    )
                    if (isFromForResult) {
                        // Restore the state saved by the last accepted cut
                        musicEntity = musicEntityBackup
                        startTimeMusicDemo = startTimeMusicDemoBackup
                        endTimeMusicDemo = endTimeMusicDemoBackup
                        startTimeMusicUseForffmpeg = startTimeMusicUseForffmpegBackup
                        endTimeMusicDemoForffmpeg = endTimeMusicDemoForffmpegBackup

                        // Clears the adapter's selected position after a cancel.
                        musicAdapter!!.setPos(-1)

                        // With no backed-up music, the label is emptied and the trim controls are
                        // hidden.
                        if (musicEntity == null) {
                            tvNoMusic!!.text = ""
                            layoutTrimVideo!!.visibility = View.INVISIBLE
                        } else {
                            if (musicEntity!!.name != null && !TextUtils.isEmpty(musicEntity!!.name)) {
                                tvNoMusic!!.text = """
                            ${getString(R.string.Playing)}
                            ${musicEntity!!.name}
                            """.trimIndent()

                            } else {
                                tvNoMusic!!.text = getString(R.string.Playing)
                            }
                        }
                    }
                    selectTimeDialog!!.dismiss()
                    stopMusic()
                }

                override fun clickPlayDemo(start: Int, end: Int) {
                    Log.e(TAG, "clickPlayDemo")
                    // Demo bounds come in as Int and are widened to Long to match the stored cut
                    // fields.
                    startTimeMusicDemo = start.toLong()
                    endTimeMusicDemo = end.toLong()
                    // Stops and releases any current player before demo playback starts, so two
                    // players never overlap.
                    stopMusic()
                    playMusic(false, false, true, false)
                }

                override fun createdView() {
                }

                override fun clickStopDemo() {
                }

                override fun clickUseSoundCut(start: Long, end: Long, name: String) {
                    // The accepted range is written to both the ffmpeg fields and the demo fields,
                    // so later previews play the same cut.
                    startTimeMusicUseForffmpeg = start
                    endTimeMusicDemoForffmpeg = end

                    startTimeMusicDemo = start
                    endTimeMusicDemo = end

                    if (musicEntity != null) {
                        getHomeTemplateActivity()!!.logCustomEvent(
                            getHomeTemplateActivity()!!.LOG_EVENT_EDITOR,
                            "Music Tab > Use cut",
                            ""
                        )
                        // Remember the accepted cut so a later cancel can return to it
                        musicEntityBackup = MusicEntity()
                        musicEntityBackup!!.path = musicEntity!!.path
                        musicEntityBackup!!.name = musicEntity!!.name
                        musicEntityBackup!!.dutation = musicEntity!!.dutation
                        startTimeMusicDemoBackup = startTimeMusicDemo
                        endTimeMusicDemoBackup = endTimeMusicDemo
                        startTimeMusicUseForffmpegBackup = startTimeMusicUseForffmpeg
                        endTimeMusicDemoForffmpegBackup = endTimeMusicDemoForffmpeg

                        // Dismisses the dialog, stops playback and removes the pending update task
                        // before the timeline is changed.
                        selectTimeDialog!!.dismiss()
                        stopMusic()
                        mHandler.removeCallbacks(mUpdateTimeTask)

                        musicEntity!!.startTime = start
                        musicEntity!!.endTime = end
                        // The cut range is set on the entity first and then given to the timeline
                        // controller along with the entity.
                        getTimelineControler()!!.cutAudio(musicEntity, start, end)
                        // Clicks the timeline menu, when it exists, to switch the view back after
                        // the cut.
                        if (getLlTimelineMenu() != null) {
                            getLlTimelineMenu()!!.performClick()
                        }
                        setNoMusic()
                        musicAdapter!!.setPos(-1)
                    } else {
                        // With no music selected, accepting a cut leaves nothing to return to, so
                        // the backup is cleared.
                        musicEntityBackup = null
                    }
                }
            })
            selectTimeDialog!!.setOnShowListener {
                // Re-enables the guard through lifecycleScope, so the flag is set on the
                // fragment's lifecycle scope rather than directly inside the listener.
                lifecycleScope.launch {
                    isAllowShowCutMusicDialog = true
                }
            }
            selectTimeDialog!!.show()
        }
    }

    var isAllowShowCutMusicDialog = false


    private fun showDialogEffect(callback: EffectAdapter.DialogCallback) {
        // The reward-ad dialog appears only when attached, not VIP, and a "reward_ads" ad is
        // ready. Otherwise the effect is granted right away.
        if (context != null && !EffectMakerApplication.Companion.isCheckedPayVipPackage &&
            RewardAdManager.getInstance().isAdAvailable("reward_ads")
        ) {
            DownloadEffectDialog(requireContext(), {
                RewardAdManager.getInstance().show(
                    homeTemplateActivity!!,
                    "reward_ads",
                    AdsConfig.getRewardSpecial(), AdsConfig.adRewardEffect, true, AdmobListener()
                )
                // onDownload runs right after show is requested, without waiting on the
                // AdmobListener.
                callback.onDownload()
            }, {
                callback.onCancel()
            }).show()
        } else {
            callback.onDownload()
            val currentClick = System.currentTimeMillis()
            // Preload the reward ad at most once every 3 seconds when none is ready
            if ((previousClick == 0L || currentClick - previousClick > 3000) && !RewardAdManager.getInstance()
                    .isAdAvailable("reward_ads")
            ) {
                Log.e("refreshEffectData", "refreshEffectData: call here 4")
                RewardAdManager.getInstance().loadWithFallback(
                    requireContext(),
                    "reward_ads",
                    AdsConfig.getRewardSpecial(),
                    AdsConfig.adRewardEffect
                )
            }
            // Updated on every click in this branch, so a rapid stream of clicks keeps postponing
            // the next load.
            previousClick = currentClick
        }
    }

    private lateinit var mHandler: Handler
    private lateinit var mUpdateTimeTask: Runnable


    /**
     * Safe to call repeatedly. The player is released and set to null, and stop is called only
     * while it is playing.
     */
    fun stopMusic() {
        if (mediaPlayerForMusic != null) {
            if (mediaPlayerForMusic!!.isPlaying) {
                mediaPlayerForMusic!!.stop()
            }
            mediaPlayerForMusic!!.release()
            mediaPlayerForMusic = null
        }
    }

}
