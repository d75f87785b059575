package com.selvolor.outrovideo.textanimation.ui.edit

import android.app.Activity
import android.content.pm.ActivityInfo
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.util.Pair
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.ads.studyvideoads.listener.AdmobListener
import com.ads.studyvideoads.utils.AppBannerAd
import com.selvolor.outrovideo.textanimation.EffectMakerApplication
import com.selvolor.outrovideo.textanimation.R
import com.selvolor.outrovideo.textanimation.controller.BuildImageController
import com.selvolor.outrovideo.textanimation.controller.EditorTimelineController
import com.selvolor.outrovideo.textanimation.controller.LottieImageViewController
import com.selvolor.outrovideo.textanimation.data.local.preference.AppSharedPreferences
import com.selvolor.outrovideo.textanimation.databinding.FragmentVideoEditorBinding
import com.selvolor.outrovideo.textanimation.ui.activity.template.HomeTemplateActivity
import com.selvolor.outrovideo.textanimation.utils.AdsConfig
import com.selvolor.outrovideo.textanimation.utils.GifSizeFilter
import com.selvolor.outrovideo.textanimation.utils.Glide4Engine
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.filter.Filter
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import java.io.File

@AndroidEntryPoint
class VideoEditorFragment : Hilt_VideoEditorFragment() {
    companion object {
        private const val REQUEST_CODE_CHOOSE = 24932
        internal val TAG: String = VideoEditorFragment::class.java.simpleName
        /**
         * The selected tab is a static field shared by every instance of this fragment. It keeps
         * its value when the fragment is recreated, so it is not reset just by rebuilding the
         * view.
         */
        @JvmField
        var menuSelectMenuButton = 1
    }

    private lateinit var binding : FragmentVideoEditorBinding
    private var lottieImageViewController: LottieImageViewController? = null
    private var timelineControler: EditorTimelineController? = null
    private var buildImageController: BuildImageController? = null
    private var isVideo = false
    private var homeTemplateActivity: HomeTemplateActivity? = null

    private var llTimelineMenu: LinearLayout? = null
    private var llQuickCreate: LinearLayout? = null
    private var ivTimelineMenu: ImageView? = null
    private var tvTimelineMenu: TextView? = null
    private var llEffectMenu: LinearLayout? = null
    private var ivEffectMenu: ImageView? = null
    private var tvEffectMenu: TextView? = null
    private var llMusicMenu: LinearLayout? = null
    private var ivMusicMenu: ImageView? = null
    private var tvMusicMenu: TextView? = null
    private var llTextAnim: LinearLayout? = null
    private var ivTextAnim: ImageView? = null
    private var llChangeBgMenu: LinearLayout? = null
    private var ivChangeBgMenu: ImageView? = null
    private var tvChangeBgMenu: TextView? = null

    private var layoutLibrary: LinearLayout? = null

    private var imageBgForVideo: ImageView? = null
    private var ivViewerImageType: ImageView? = null
    private var ivClearBg: ImageView? = null
    private var ivAddFromDeviceBg: ImageView? = null

    private var imgIconActionBar: ImageView? = null
    private var imgIconViewDisplay: ImageView? = null

    private var layoutContainAllBottom: LinearLayout? = null
    private var layoutActionBar: RelativeLayout? = null
    private var layoutActionBarInViewDisplay: RelativeLayout? = null
    private var layoutMainTimelineLayout: LinearLayout? = null
    private var layoutContainEffectAndMusic: LinearLayout? = null
    private var llEffectSelected: LinearLayout? = null
    private var llMusicSelected: LinearLayout? = null
    private var layoutTrimVideo: LinearLayout? = null
    private var ivCancel: ImageView? = null
    private var ivCancelInViewDisplay: ImageView? = null
    private var layoutBuyVipInViewDisplay: LinearLayout? = null
    private var layoutNotVip: LinearLayout? = null
    private var layoutNotVipInViewDisplay: LinearLayout? = null
    internal var ivSave: LinearLayout? = null
    internal var ivSaveInViewDisplay: LinearLayout? = null

    private var txtExportActionBar: TextView? = null
    private var txtExportViewDisplay: TextView? = null

    private var ivNoMusic: RelativeLayout? = null
    private var tvNoMusic: TextView? = null

    private var rcvEffect: RecyclerView? = null
    private var rcvCategories: RecyclerView? = null
    private var rcvMusic: RecyclerView? = null

    private var textTitle: TextView? = null
    private var imageVip: ImageView? = null
    private var textTitleInViewDisplay: TextView? = null
    private var imageVipInViewDisplay: ImageView? = null
    /**
     * An empty first element means no lottie effect is selected. The effect tab listener tests for
     * exactly that.
     */
    private var jsonEffectLottieSelecting: Pair<String, Boolean> = Pair("", false)


    private var layoutAnimationView: FrameLayout? = null

    // Binds the editor's views, wires their click listeners and sets the VIP and banner-ad visibility.
    private fun initUIBefore(view: View) {

        ivClearBg = view.findViewById(R.id.ivClearBg)
        ivAddFromDeviceBg = view.findViewById(R.id.ivAddFromDeviceBg)
        ivClearBg?.setOnClickListener {
            homeTemplateActivity!!.logCustomEvent(
                homeTemplateActivity!!.LOG_EVENT_EDITOR,
                "Bg Tab > clear Bg",
                "ivClearBg click"
            )
            // The !! throws if changeBgPathSelecting returns null. Passing an empty path clears
            // the selected background, and the returned flag decides whether the crop icon is
            // hidden.
            val isHiddenIconCrop: Boolean =
                lottieImageViewController!!.changeBgPathSelecting("")!!
            timelineControler!!.setHiddenIconCrop(isHiddenIconCrop)
            // The crop icon state is updated before the background views are cleared.
            buildImageController!!
                .removeBg(imageBgForVideo!!, ivViewerImageType!!, isVideo)
        }
        ivAddFromDeviceBg?.setOnClickListener {
            homeTemplateActivity!!.logCustomEvent(
                homeTemplateActivity!!.LOG_EVENT_EDITOR,
                "Bg Tab > get image Bg from device",
                "ivAddFromDeviceBg click"
            )
            Log.d(TAG, "initUIBefore: 1")
            // The picker allows exactly one image and no video. Its result arrives under
            // REQUEST_CODE_CHOOSE.
            Matisse.from(this, EffectMakerApplication.isCheckedPayVipPackage(), AdsConfig.nativeAd, AppSharedPreferences.get("introNativeAdsValueLevel", ""))
                .choose(MimeType.ofImage(), false)
                .showSingleMediaType(true)
                .countable(false)
                .maxOriginalSize(1)
                .maxSelectable(1)
                .addFilter(GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(Glide4Engine())
                .autoHideToolbarOnSingleTap(true)
                .setClickableThumbToPreview(false)
                .forResult(REQUEST_CODE_CHOOSE, false)
        }
        layoutContainAllBottom = view.findViewById(R.id.layoutContainAllBottom)
        layoutActionBar = view.findViewById(R.id.layoutActionBar)
        layoutActionBarInViewDisplay = view.findViewById(R.id.layoutActionBarInViewDisplay)
        layoutMainTimelineLayout =
            view.findViewById(R.id.layout_main_timeline_layout)
        llTimelineMenu = view.findViewById(R.id.llTimelineMenu)
        llQuickCreate = view.findViewById(R.id.llQuickCreate)
        ivTimelineMenu = view.findViewById(R.id.ivTimelineMenu)
        tvTimelineMenu = view.findViewById(R.id.tvTimelineMenu)

        llTimelineMenu?.setOnClickListener {
            // menuSelectMenuButton holds the active bottom tab. 1 is effect, 3 is music, 8 is
            // timeline and 9 is change-background. Each tab listener returns early when its tab is
            // already active, so repeated taps do nothing.
            if (menuSelectMenuButton != 8) {
                // Only when leaving the effect tab does the timeline jump to its start before the
                // video is paused and animations stopped.
                if (menuSelectMenuButton == 1) {
                    timelineControler!!.seekToStartTimelineMin()
                }
                menuSelectMenuButton = 8
                timelineControler!!.onPauseVideo()
                pauseAnimationAndStopAll()
                setStyleBottomSelect()
            }
        }

        llQuickCreate?.setOnClickListener { onButtonQuickCreateClick() }



        llTextAnim = view.findViewById(R.id.llTextAnim)
        ivTextAnim = view.findViewById(R.id.ivTextAnim)
        ivEffectMenu = view.findViewById(R.id.ivEffectMenu)
        llEffectMenu = view.findViewById(R.id.llEffectMenu)
        ivEffectMenu = view.findViewById(R.id.ivEffectMenu)
        tvEffectMenu = view.findViewById(R.id.tvEffectMenu)

        llMusicMenu = view.findViewById(R.id.llMusicMenu)
        ivMusicMenu = view.findViewById(R.id.ivMusicMenu)
        tvMusicMenu = view.findViewById(R.id.tvMusicMenu)


        // check config show effect
        if (homeTemplateActivity!!.getMemoryOfDevice() >= AppSharedPreferences.get(
                "introShowEffectValueLevel",
                2
            ) * 1000L
        ) {
            llEffectMenu?.visibility = View.VISIBLE
        } else llEffectMenu?.visibility = View.GONE

        layoutContainEffectAndMusic =
            view.findViewById(R.id.layoutContainEffectAndMusic)

        llEffectSelected = view.findViewById(R.id.llEffectSelected)
        llMusicSelected = view.findViewById(R.id.llMusicSelected)
        rcvEffect = view.findViewById(R.id.rcvEffect)
        rcvCategories = view.findViewById(R.id.rcvCategories)
        tvNoMusic = view.findViewById(R.id.tvNoMusic)
        ivNoMusic = view.findViewById(R.id.ivNoMusic)
        rcvMusic = view.findViewById(R.id.rcvMusic)
        ivSave = view.findViewById(R.id.ivSave)
        txtExportActionBar = view.findViewById(R.id.txtExportActionBar)
        txtExportViewDisplay = view.findViewById(R.id.txtExportViewDisplay)
        imgIconActionBar = view.findViewById(R.id.imgIconActionBar)
        imgIconViewDisplay = view.findViewById(R.id.imgIconViewDisplay)
        ivSaveInViewDisplay = view.findViewById(R.id.ivSaveInViewDisplay)
        layoutTrimVideo = view.findViewById(R.id.layoutTrimVideo)

        layoutTrimVideo?.setOnClickListener { v: View? ->
            showCutMusicDialog(
                false
            )
        }

        llEffectMenu?.setOnClickListener {
            if (menuSelectMenuButton != 1) {
                if (!TextUtils.isEmpty(jsonEffectLottieSelecting.first)) {
                    // The invalidate and hidden-lottie re-check run 100 ms after switching back to
                    // the effect tab, not immediately. They run only when an effect is currently
                    // selected, meaning the first element of jsonEffectLottieSelecting is not
                    // empty. The check uses the preview's current time at the moment the delayed
                    // block runs, not the time of the click.
                    Handler().postDelayed({
                        layoutAnimationView!!.invalidate()
                        timelineControler!!
                            .checkHiddenItemLottieWhenFinishScroll(
                                timelineControler!!.previewManager.currentTime,
                                true
                            )
                    }, 100)
                }
                menuSelectMenuButton = 1
                setStyleBottomSelect()
            }
        }
        llMusicMenu?.setOnClickListener {
            if (menuSelectMenuButton != 3) {
                menuSelectMenuButton = 3
                setStyleBottomSelect()
            }
        }
        llTextAnim?.setOnClickListener {

            lifecycleScope.launch {
                CommonCode.onTextAnimClick("InRightToLeft")
                    ?.let { it1 -> timelineControler!!.addTextAnimationForText(it1) }
                // The text animation is positioned from start 0 to end 3000. These values are
                // passed to setPositionAnimation with the theme list only when the app's template
                // data is a LogoTemplate. Otherwise no positioning is applied.
                val start: Long = 0
                val end = 3000
                setStyleBottomSelect()
                // Playback is paused and then restarted from 0. This lets the newly added text
                // animation be previewed from the beginning.
                onPauseVideo()
                timelineControler!!.onStartVideo(0)
                timelineControler?.checkHiddenItemLottieWhenFinishScroll(
                    true
                )
                val timelineItemBean = timelineControler!!.getTimelineItemBean()

                ((requireContext() as Activity).application as EffectMakerApplication)
                    .getPDataTemplate()?.let {
                        (it as? LogoTemplate)?.getListThemeRelate()
                            ?.let { it1 ->
                                CommonCode.setPositionAnimation(
                                    timelineItemBean, start, end.toLong(),
                                    0, 0, it1
                                )
                            }
                    }
                // The background is reset to the first intro's path in two cases. The first is
                // when the item has no background at all. The second is when its background path
                // is null or missing on disk and it is neither a solid frame nor a frame effect.
                // Because && binds tighter than ||, the solid and effect checks only guard that
                // second case.
                if (!timelineItemBean.isHasBackground || (timelineItemBean.background == null || !File(timelineItemBean.background).exists()) && !timelineItemBean
                        .isFrameSolid && !timelineItemBean.isFrameEffect
                ) changBg((listOfIntro[0] as Intro).path)
            }
        }
        llChangeBgMenu = view.findViewById(R.id.llChangeBgMenu)

        ivChangeBgMenu = view.findViewById(R.id.ivChangeBgMenu)
        tvChangeBgMenu = view.findViewById(R.id.tvChangeBgMenu)
        llChangeBgMenu?.setOnClickListener{
            if (menuSelectMenuButton != 9) {
                menuSelectMenuButton = 9
                setStyleBottomSelect()
            }
        }

        // layout library
        layoutLibrary = view.findViewById(R.id.layoutLibrary)
        layoutLibrary?.setOnClickListener {
            // The music library opens only when checkPermissionReadAudio returns true. Otherwise
            // the tap does nothing further here.
            if (checkPermissionReadAudio()) {
                goLibraryMusic()
            }
        }
        ivNoMusic?.setOnClickListener { setNoMusic() }
        ivCancel = view.findViewById(R.id.ivCancel)
        ivCancelInViewDisplay = view.findViewById(R.id.ivCancelInViewDisplay)
        ivCancel?.setOnClickListener {
            // Both cancel buttons restore the export label and icon in both the action bar and the
            // display view. They then log the same event and run the same close logic.
            txtExportActionBar?.setText(R.string.Export_video)
            txtExportViewDisplay?.setText(R.string.Export_video)
            imgIconViewDisplay?.visibility = View.VISIBLE
            imgIconActionBar?.visibility = View.VISIBLE

            homeTemplateActivity!!.logCustomEvent(
                homeTemplateActivity!!.LOG_EVENT_EDITOR,
                "Close Screen",
                "ivCancel click"
            )
            ivCancelClick()

        }
        ivCancelInViewDisplay?.setOnClickListener {
            txtExportActionBar?.setText(R.string.Export_video)
            txtExportViewDisplay?.setText(R.string.Export_video)
            imgIconViewDisplay?.visibility = View.VISIBLE
            imgIconActionBar?.visibility = View.VISIBLE

            homeTemplateActivity!!.logCustomEvent(
                homeTemplateActivity!!.LOG_EVENT_EDITOR,
                "Close Screen",
                "ivCancel click"
            )
            ivCancelClick()

        }
        layoutBuyVipInViewDisplay = view.findViewById(R.id.layoutBuyVipInViewDisplay)
        layoutNotVip = view.findViewById(R.id.layoutNotVip)
        layoutNotVipInViewDisplay = view.findViewById(R.id.layoutNotVipInViewDisplay)
        textTitle = view.findViewById(R.id.textTitle)
        textTitleInViewDisplay = view.findViewById(R.id.textTitleInViewDisplay)
        imageVip = view.findViewById(R.id.imageVip)
        imageVipInViewDisplay = view.findViewById(R.id.imageVipInViewDisplay)
        layoutBuyVipInViewDisplay?.visibility = View.GONE
        textTitle?.visibility = View.GONE
        textTitleInViewDisplay?.visibility = View.GONE
        // VIP users get the VIP badge and no banner. Non-VIP users see the upgrade prompts and a
        // banner is loaded into adViewContainer, with the shimmer container shown while it loads.
        if (EffectMakerApplication.isCheckedPayVipPackage()) {
            imageVip?.visibility = View.VISIBLE
            imageVipInViewDisplay?.visibility = View.VISIBLE
            layoutNotVip?.visibility = View.GONE
            layoutNotVipInViewDisplay?.visibility = View.GONE
            binding.flBanner.visibility = View.GONE
        } else {
            imageVip?.visibility = View.GONE
            imageVipInViewDisplay?.visibility = View.GONE
            layoutNotVip?.visibility = View.VISIBLE
            layoutNotVipInViewDisplay?.visibility = View.VISIBLE
            if(!EffectMakerApplication.isCheckedPayVipPackage()){
                AppBannerAd.loadBannerWithFallback(
                    requireActivity() as AppCompatActivity,
                    AdsConfig.bannerHomeHight,
                    AdsConfig.bannerHome,
                    binding.adViewContainer,
                    binding.includeBanner.shimmerContainerBanner,
                    object : AdmobListener() {}
                )
            }

        }
        layoutNotVip?.setOnClickListener { layoutNotVipClick() }
        layoutNotVipInViewDisplay?.setOnClickListener {
            layoutNotVipClick()
        }

        ivSave?.setOnClickListener(View.OnClickListener {
            Log.e("SingleImageFragment", "EditorSingleImageFragment>>ivSave click")
            homeTemplateActivity!!.checkInternet()
            // Saving runs only while the button is visible. The internet check runs on every tap
            // regardless.
            if (ivSave?.visibility == View.VISIBLE) onSave()
        })
        ivSaveInViewDisplay?.setOnClickListener(View.OnClickListener {
            homeTemplateActivity!!.checkInternet()
            if (ivSaveInViewDisplay?.visibility == View.VISIBLE) onSave()
        })
    }
}
