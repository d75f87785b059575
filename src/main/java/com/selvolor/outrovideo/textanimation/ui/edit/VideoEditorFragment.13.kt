package com.selvolor.outrovideo.textanimation.ui.edit

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.util.Pair
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.selvolor.outrovideo.textanimation.R
import com.selvolor.outrovideo.textanimation.controller.EditorTimelineController
import com.selvolor.outrovideo.textanimation.ui.activity.template.HomeTemplateActivity
import com.selvolor.outrovideo.textanimation.ui.adapter.EditorMusicAdapter
import com.selvolor.outrovideo.textanimation.utils.SpacesItemDecoration
import com.selvolor.outrovideo.textanimation.utils.view.StickerItem
import com.ixlaro.timeline.model.MusicEntity
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import java.io.IOException
import java.util.ArrayList
import java.util.Random
import kotlinx.coroutines.launch

@AndroidEntryPoint
class VideoEditorFragment : Fragment() {

    // RecyclerView
    private var rcvMusic: RecyclerView? = null
    private var musicAdapter: EditorMusicAdapter? = null

    private var timelineControler: EditorTimelineController? = null

    private var layoutMainTimelineLayout: LinearLayout? = null

    // layout order bottom of main menu editor
    private var layoutContainEffectAndMusic: LinearLayout? = null
    private var layoutDisplayTimeEffect: LinearLayout? = null

    internal var musicEntity: MusicEntity? = null
    private var musicEntityBackup: MusicEntity? = null
    private var startTimeMusicDemoBackup: Long = 0
    private var endTimeMusicDemoBackup: Long = 0
    private var startTimeMusicUseForffmpegBackup: Long = 0
    private var endTimeMusicDemoForffmpegBackup: Long = 0

    private var checkBoxLoopEffect: CheckBox? = null

    private var layoutBgSelected: LinearLayout? = null
    private var seekBarDisplayTime: SeekBar? = null
    private var seekBarLoopCount: SeekBar? = null
    private var tvNoMusic: TextView? = null

    private var layoutTrimVideo: LinearLayout? = null

    private var layoutMenuBottom: LinearLayout? = null
    private var llTimelineMenu: LinearLayout? = null
    private var llEffectMenu: LinearLayout? = null
    private var llMusicMenu: LinearLayout? = null
    private var llEffectSelected: LinearLayout? = null
    private var llMusicSelected: LinearLayout? = null

    private var llTextAnim: LinearLayout? = null
    private var viewBottomForOther: View? = null
    private var layoutMainEditPanel: View? = null

    private var tvTimelineMenu: TextView? = null
    private var tvEffectMenu: TextView? = null
    private var tvMusicMenu: TextView? = null

    private var llChangeBgMenu: LinearLayout? = null
    private var tvChangeBgMenu: TextView? = null
    private var ivChangeBgMenu: ImageView? = null

    private var ivTimelineMenu: ImageView? = null
    private var ivEffectMenu: ImageView? = null
    private var ivMusicMenu: ImageView? = null

    private var layoutContainAllBottom: LinearLayout? = null

    private var ivTextAnim: ImageView? = null

    private var layoutMenuBottomLottieImage: LinearLayout? = null

    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Runs on the main looper, so it may touch views. It reports the same current position twice,
     * with a length of end minus start; with start 2000 and end 9000 that is 7000 ms. Any missing
     * value falls back to 0.
     */
    private val mUpdateTimeTask = Runnable {
        // Skipped once the host activity is gone, so a late post does not reach a destroyed
        // screen.
        if (homeTemplateActivity != null && homeTemplateActivity?.isDestroyed == false) {
            timelineControler?.getTextAnimationProgressUpdateListener()?.isPlayedVideo(
                    true, timelineControler?.getCurrentVideoPositionInMilis() ?: 0L,
                    timelineControler?.getCurrentVideoPositionInMilis() ?: 0L,
                    (timelineControler?.getEndAtInMili() ?: 0L).minus(timelineControler?.getStartAtInMili() ?: 0L)
            )
        }
    }

    private val listPairIdAndLottieView: MutableList<Pair<StickerItem, LottieAnimationView>> = arrayListOf()

    private var homeTemplateActivity: HomeTemplateActivity? = null

    /**
     * Clears the chosen music and every saved backup of its times back to 0, hides the trim
     * layout, clears the adapter selection with -1 and stops playback. This must run after the
     * views are bound, because it dereferences them with !!.
     */
    private fun setNoMusic() {
        // reset music
        tvNoMusic!!.text = ""
        musicEntity = null
        musicEntityBackup = null
        startTimeMusicDemoBackup = 0
        endTimeMusicDemoBackup = 0
        startTimeMusicUseForffmpegBackup = 0
        endTimeMusicDemoForffmpegBackup = 0

        layoutTrimVideo!!.visibility = View.INVISIBLE

        if (musicAdapter != null) musicAdapter!!.setPos(-1)
        stopMusic()
    }

    /**
     * Plays or pauses every Lottie view that is paired with a sticker. An empty list does nothing.
     */
    private fun setPlayLottieAnimation(setPlayTrue: Boolean) {
        val size = listPairIdAndLottieView.size
        for (i in 0 until size) {
            if (setPlayTrue) {
                listPairIdAndLottieView[i].second!!.playAnimation()
            } else {
                listPairIdAndLottieView[i].second!!.pauseAnimation()
            }
        }

    }

    /**
     * Syncs playback and every tab's background, icon and panel visibility to
     * menuSelectMenuButton. Call it after the value changes.
     */
    internal fun setStyleBottomSelect() {

        // Leaving the music tab stops playback and drops any queued progress update. Entering it
        // restarts the selected music from scratch, without resetting its duration.
        if (menuSelectMenuButton != MENU_SELECT_MENU_MAIN_MUSIC) {
            stopMusic()
            mHandler.removeCallbacks(mUpdateTimeTask)
        } else {
            stopMusic()
            playMusic(isSetDuration = false, fromMusicAsset = false, setPlay = true, isEdit = false)
        }
        // Only the timeline tab keeps the video playing; every other tab pauses it.
        if (menuSelectMenuButton != MENU_SELECT_MENU_MAIN_TIME_LINE) timelineControler!!.pause("EditorSingleImageFragment>>setStyleBottomSelect")

        llTimelineMenu!!.setBackgroundResource(if (menuSelectMenuButton == MENU_SELECT_MENU_MAIN_TIME_LINE) R.drawable.tab_background_selected else R.drawable.tab_background)
        llEffectMenu!!.setBackgroundResource(if (menuSelectMenuButton == MENU_SELECT_MENU_MAIN_EFFECT) R.drawable.tab_background_selected else R.drawable.tab_background)
        llMusicMenu!!.setBackgroundResource(if (menuSelectMenuButton == MENU_SELECT_MENU_MAIN_MUSIC) R.drawable.tab_background_selected else R.drawable.tab_background)

        tvTimelineMenu!!.setTextColor(if (menuSelectMenuButton == MENU_SELECT_MENU_MAIN_TIME_LINE) resources.getColor(R.color.white) else resources.getColor(R.color.menu_item_text_color_unselect))
        tvEffectMenu!!.setTextColor(if (menuSelectMenuButton == MENU_SELECT_MENU_MAIN_EFFECT) resources.getColor(R.color.white) else resources.getColor(R.color.menu_item_text_color_unselect))
        tvMusicMenu!!.setTextColor(if (menuSelectMenuButton == MENU_SELECT_MENU_MAIN_MUSIC) resources.getColor(R.color.white) else resources.getColor(R.color.menu_item_text_color_unselect))


        ivTimelineMenu!!.setImageResource(if (menuSelectMenuButton == MENU_SELECT_MENU_MAIN_TIME_LINE) R.drawable.ic_editor_main_timeline else R.drawable.ic_editor_main_timeline_deactivce)
        ivEffectMenu!!.setImageResource(if (menuSelectMenuButton == MENU_SELECT_MENU_MAIN_EFFECT) R.drawable.ic_heart_active_bottom_menu_main else R.drawable.ic_heart_deactive_menu_bottom)
        ivMusicMenu!!.setImageResource(if (menuSelectMenuButton == MENU_SELECT_MENU_MAIN_MUSIC) R.drawable.ic_music_active_bottom_menu else R.drawable.ic_music_deactive_bottom_menu)

        llMusicSelected!!.visibility = if (menuSelectMenuButton == MENU_SELECT_MENU_MAIN_MUSIC) View.VISIBLE else View.GONE
        llEffectSelected!!.visibility = if (menuSelectMenuButton == MENU_SELECT_MENU_MAIN_EFFECT) View.VISIBLE else View.GONE

        llTextAnim!!.setBackgroundResource(if (menuSelectMenuButton == MENU_SELECT_MENU_MAIN_TEXT) R.drawable.tab_background_selected else R.drawable.tab_background)
        ivTextAnim!!.setImageResource(R.drawable.ic_menu_more)

        // This visibility is set again further down with the same rule; both must stay in step
        // with the text tab.
        layoutMainEditPanel!!.visibility = if (menuSelectMenuButton == MENU_SELECT_MENU_MAIN_TEXT) View.VISIBLE else View.GONE
        layoutMainTimelineLayout!!.visibility = if (menuSelectMenuButton == MENU_SELECT_MENU_MAIN_TIME_LINE) View.VISIBLE else View.GONE
        layoutContainEffectAndMusic!!.visibility = if (menuSelectMenuButton == MENU_SELECT_MENU_MAIN_EFFECT || menuSelectMenuButton == MENU_SELECT_MENU_MAIN_MUSIC) View.VISIBLE else View.GONE
        // The display time panel always starts hidden when the tab changes.
        layoutDisplayTimeEffect!!.visibility = View.GONE
        // The change background tab shares this bottom menu with the timeline, effect and music
        // tabs; only the text tab hides it.
        layoutMenuBottom!!.visibility = if (menuSelectMenuButton == MENU_SELECT_MENU_MAIN_TIME_LINE || menuSelectMenuButton == MENU_SELECT_MENU_MAIN_EFFECT || menuSelectMenuButton == MENU_SELECT_MENU_MAIN_MUSIC || menuSelectMenuButton == MENU_SELECT_MENU_CHANGE_BG) View.VISIBLE else View.GONE
        layoutMenuBottomLottieImage!!.visibility = if (menuSelectMenuButton == MENU_SELECT_MENU_MAIN_TEXT) View.VISIBLE else View.GONE
        layoutMainEditPanel!!.visibility = if (menuSelectMenuButton == MENU_SELECT_MENU_MAIN_TEXT) View.VISIBLE else View.GONE
        this.viewBottomForOther!!.visibility = View.GONE


        llChangeBgMenu!!.setBackgroundResource(if (menuSelectMenuButton == MENU_SELECT_MENU_CHANGE_BG) R.drawable.tab_background_selected else R.drawable.tab_background)
        ivChangeBgMenu!!.setImageResource(if (menuSelectMenuButton == MENU_SELECT_MENU_CHANGE_BG) R.drawable.ic_menu_background_selected else R.drawable.ic_menu_background_normal)
        tvChangeBgMenu!!.visibility = if (menuSelectMenuButton == MENU_SELECT_MENU_CHANGE_BG) View.VISIBLE else View.GONE
        layoutBgSelected!!.visibility = if (menuSelectMenuButton == MENU_SELECT_MENU_CHANGE_BG) View.VISIBLE else View.GONE

        // Nothing here hides this layout for the text tab, so it keeps whatever state it had
        // before.
        if (menuSelectMenuButton != MENU_SELECT_MENU_MAIN_TEXT) {
            layoutContainAllBottom!!.visibility = View.VISIBLE
        }

    }

    // Music
    @Throws(IOException::class)
    private fun setUpListMusicDefault() {
        val list: MutableList<MusicEntity?> = ArrayList()

        val listThumbMusic: MutableList<String> = ArrayList()
        listThumbMusic.add("thumb/thumb_music_1.jpg")
        listThumbMusic.add("thumb/thumb_music_2.jpg")
        listThumbMusic.add("thumb/thumb_music_3.jpg")

        val random = Random()
        // With no context attached, or an empty asset folder, the adapter is still built, just
        // with an empty list.
        if (context != null) context!!.assets?.list("sound_effect_app")?.let { listNameMusic ->
            for (nameMusic in listNameMusic) {

                val musicName = nameMusic
                // The asset path keeps the bare file name; only the full name gets ".mp3"
                // appended.
                val musicMergePath = "sound_effect_app" + File.separator + musicName + ""
                val musicFullName = "$musicName.mp3"
                // The three thumbs are assigned at random, so the same track may show a different
                // thumb each time the list is built.
                val musicThumb = listThumbMusic[random.nextInt(3)]

                val musicEntity = MusicEntity(musicName, musicFullName, musicThumb, musicMergePath)

                list.add(musicEntity)
            }
        }

        musicAdapter = EditorMusicAdapter(homeTemplateActivity, this, list)
        musicAdapter!!.setMainMusicAdapterListener(EditorMusicAdapter.MainMusicAdapterListener { position: Int, musicEntity: MusicEntity ->

            this.homeTemplateActivity?.logCustomEvent(this.homeTemplateActivity!!.LOG_EVENT_EDITOR, "Music Tab > choose music item", "")
            tvNoMusic!!.text = """
                        ${getString(R.string.Playing)}
                        ${musicEntity.name}
                        """.trimIndent()

            // clone music touched
            this.musicEntity = MusicEntity()
            // The tapped entity is copied into a fresh object, so later edits to the current music
            // leave the adapter's list item unchanged.
            this.musicEntity!!.cloneObject(this.musicEntity, musicEntity)
            this.homeTemplateActivity!!.showDialog(getString(R.string.Applying), "musicAdapter>>clickItemMusic")
            // Only an entry with no path yet is prepared and played, on the fragment's lifecycle
            // scope. An entry that already has a path gets no call here, so the Applying dialog is
            // left for other code to close.
            if (musicEntity.path.isNullOrEmpty()) {
                lifecycleScope.launch {
                    musicEntity.prepareMusicEntry()
                    playMusic(isSetDuration = true, fromMusicAsset = false, setPlay = true, isEdit = false)
                }
            }
        })

        // No orientation is passed, so this manager lays items out vertically.
        val horizontalMusic = LinearLayoutManager(homeTemplateActivity)

        rcvMusic!!.layoutManager = horizontalMusic
        rcvMusic!!.itemAnimator = DefaultItemAnimator()
        rcvMusic!!.addItemDecoration(
            SpacesItemDecoration(homeTemplateActivity!!, R.dimen.spacing_0)
        )
        rcvMusic!!.adapter = musicAdapter

    }

    private fun setupForTabEffect(view: View) {
        checkBoxLoopEffect = view.findViewById<CheckBox>(R.id.checkBoxLoopEffect)
        // Looping is on by default whenever the effect tab is set up.
        checkBoxLoopEffect?.isChecked = true
        layoutDisplayTimeEffect = view.findViewById<LinearLayout>(R.id.layoutDisplayTimeEffect)
        seekBarDisplayTime = view.findViewById<SeekBar>(R.id.seekBarDisplayTime)
        seekBarLoopCount = view.findViewById<SeekBar>(R.id.seekBarLoopCount)
    }

    companion object {
        // values of menuSelectMenuButton, one per bottom menu tab
        const val MENU_SELECT_MENU_MAIN_TIME_LINE = 0x08

        const val MENU_SELECT_MENU_MAIN_MUSIC = 0x03
        const val MENU_SELECT_MENU_MAIN_EFFECT = 0x01
        const val MENU_SELECT_MENU_MAIN_TEXT = 0x05
        const val MENU_SELECT_MENU_CHANGE_BG = 0x09


        /**
         * Shared by every instance, because it sits in the companion object, so the selected tab
         * outlives a single fragment. It starts at 0, which matches none of the tab values above,
         * so no tab shows as selected until it is set.
         */
        @JvmField
        var menuSelectMenuButton = 0
    }
}
