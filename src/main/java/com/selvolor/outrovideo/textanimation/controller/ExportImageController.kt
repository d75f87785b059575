/*
 * Runs the export-image screen. showLayoutExport shows the passed bitmap in the fragment's viewer,
 * shows the save button for the current ratio mode, may load a native ad, and reveals the export
 * layout. After 100 ms it draws the fragment's capture view into a new bitmap, which is stored and
 * previewed. Either save button writes that bitmap as a PNG to the done folder, asks the media
 * scanner to index it, closes the screen through cancelExport, and may then show an interstitial.
 * initView must run first, because every lateinit view and the activity and fragment references
 * are assigned only there.
 */
package com.selvolor.outrovideo.textanimation.controller

import android.graphics.Bitmap
import android.graphics.Canvas
import android.media.MediaScannerConnection
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.ads.studyvideoads.manager.InterAdManager
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.VideoController
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.selvolor.outrovideo.textanimation.EffectMakerApplication
import com.selvolor.outrovideo.textanimation.R
import com.selvolor.outrovideo.textanimation.core.ffmpeg.FFmpegCommandGenerator
import com.selvolor.outrovideo.textanimation.data.local.preference.AppSharedPreferences
import com.selvolor.outrovideo.textanimation.databinding.NativeAdUnifiedExportBinding
import com.selvolor.outrovideo.textanimation.ui.customview.dialog.ExitDialog
import com.selvolor.outrovideo.textanimation.ui.customview.dialog.ExitDialogCallback
import com.selvolor.outrovideo.textanimation.ui.edit.VideoEditorFragment
import com.selvolor.outrovideo.textanimation.utils.AdsConfig
import com.selvolor.outrovideo.textanimation.utils.getDoneFolderPath
import com.selvolor.outrovideo.textanimation.utils.showToast
import com.xinlan.imageeditlibrary.editimage.utils.BitmapUtils
import java.io.File
import kotlinx.coroutines.launch

class ExportImageController {
    /**
     * Set only by the delayed capture in showLayoutExport. It is null before that task runs, after
     * cancelExport, or when the fragment had no capture view; in each of those cases a save click
     * does nothing.
     */
    private var bitmap: Bitmap? = null

    /**
     * Kept so the ad can be destroyed when a newer ad replaces it or when the export screen
     * closes.
     */
    private var currentNativeAd: NativeAd? = null
    private lateinit var button_close_export_image: ImageView
    private lateinit var text_title_export_image: TextView
    private lateinit var layout_video_view: RelativeLayout
    private lateinit var image_display: ImageView
    private lateinit var button_save_image_gallery_for_landscape: Button
    private lateinit var button_save_image_to_gallery: Button
    private lateinit var layoutImageExporting: RelativeLayout
    private lateinit var adMobViewImageExport: FrameLayout
    private lateinit var homeActivity: AppCompatActivity
    private lateinit var videoEditorFragment: VideoEditorFragment
    /**
     * Destroying the ad frees its resources, and clearing the reference means a second call does
     * nothing to the ad. removeAllViews detaches the inflated ad layout from its container.
     */
    private fun dismissNativeAds() {
        currentNativeAd?.destroy()
        currentNativeAd = null
        adMobViewImageExport.removeAllViews()
    }
    /**
     * Nothing is requested, and the container is hidden, when the VIP check returns true or when
     * the passed unitId is empty. Otherwise an ad is requested, and its result arrives later
     * through the callbacks below.
     */
    private fun loadNativeAd(layoutContainAds: FrameLayout, unitId: String = AdsConfig.nativeAdExport) {
        Log.e("loadAds", "loadNativeAd>>continue ")
        // A non-empty stored preference wins. An empty one falls back to the parameter, so a
        // stored "" requests the AdsConfig export unit.
        val finalUnitId = AppSharedPreferences.get("introNativeExportAdsValueLevel", "").ifEmpty { unitId }
        if (!EffectMakerApplication.isCheckedPayVipPackage() && unitId.isNotEmpty()) {
            val adLoader = AdLoader.Builder(homeActivity, finalUnitId)
                .forNativeAd { nativeAd ->
                    Log.e("loadAds", "loadNativeAd>>continue ")
                    // The load can finish after the activity is finishing, destroyed or being
                    // recreated. The ad is destroyed instead of being attached to a view tree that
                    // is going away.
                    if (homeActivity.isDestroyed || homeActivity.isFinishing || homeActivity.isChangingConfigurations) {
                        nativeAd.destroy()
                        return@forNativeAd
                    }

                    // Hủy quảng cáo cũ
                    currentNativeAd?.destroy()
                    currentNativeAd = nativeAd

                    // A fresh ad layout is inflated for each loaded ad. It is fully populated
                    // before being attached, so the container never shows a half-filled ad.
                    val adBinding = NativeAdUnifiedExportBinding.inflate(homeActivity.layoutInflater)
                    populateNativeAdView(nativeAd, adBinding)

                    // Clearing first keeps exactly one ad view in the container when several loads
                    // succeed.
                    layoutContainAds.removeAllViews()
                    layoutContainAds.addView(adBinding.root)
                    layoutContainAds.visibility = View.VISIBLE
                }
                .withAdListener(object : AdListener() {
                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        super.onAdFailedToLoad(loadAdError)
                        // On a failed load the container is hidden until a later ad is attached.
                        layoutContainAds.visibility = View.GONE
                    }

                    override fun onAdLoaded() {
                        super.onAdLoaded()
                        Log.e("loadAds", "loadNativeAds>>ExportSingleVideoController>>onAdLoaded...")
                    }
                })
                .build()
            adLoader.loadAd(AdRequest.Builder().build())
        } else {
            layoutContainAds.visibility = View.GONE
        }
    }
    /**
     * Each asset view is registered on the NativeAdView so the ads SDK can attribute clicks and
     * impressions to it. A missing body or call-to-action is made INVISIBLE, which keeps its
     * layout space. A missing icon is made GONE, which collapses its space.
     */
    private fun populateNativeAdView(nativeAd: NativeAd, unifiedAdBinding: NativeAdUnifiedExportBinding) {
        val nativeAdView = unifiedAdBinding.nativeAdView
        nativeAdView.mediaView = unifiedAdBinding.adMedia
        nativeAdView.headlineView = unifiedAdBinding.adHeadline
        nativeAdView.bodyView = unifiedAdBinding.adBody
        nativeAdView.callToActionView = unifiedAdBinding.adCallToAction
        nativeAdView.iconView = unifiedAdBinding.adAppIcon

        unifiedAdBinding.adHeadline.text = nativeAd.headline
        nativeAd.mediaContent?.let { unifiedAdBinding.adMedia.setMediaContent(it) }
        if (nativeAd.body == null) {
            unifiedAdBinding.adBody.visibility = View.INVISIBLE
        } else {
            unifiedAdBinding.adBody.visibility = View.VISIBLE
            unifiedAdBinding.adBody.text = nativeAd.body
        }

        if (nativeAd.callToAction == null) {
            unifiedAdBinding.adCallToAction.visibility = View.INVISIBLE
        } else {
            unifiedAdBinding.adCallToAction.visibility = View.VISIBLE
            unifiedAdBinding.adCallToAction.text = nativeAd.callToAction
        }

        if (nativeAd.icon == null) {
            unifiedAdBinding.adAppIcon.visibility = View.GONE
        } else {
            unifiedAdBinding.adAppIcon.setImageDrawable(nativeAd.icon?.drawable)
            unifiedAdBinding.adAppIcon.visibility = View.VISIBLE
        }

        // This binds the ad to the view, and it comes after every asset view has been registered
        // and filled.
        nativeAdView.setNativeAd(nativeAd)

        val mediaContent = nativeAd.mediaContent
        val videoController = mediaContent?.videoController
        // Lifecycle callbacks are attached only when the media actually holds video.
        if (videoController != null && mediaContent.hasVideoContent()) {
            videoController.videoLifecycleCallbacks =
                object : VideoController.VideoLifecycleCallbacks() {
                    override fun onVideoEnd() {
                        super.onVideoEnd()
                    }
                }
        }
    }

    /**
     * The file name is built from the source video name, a timestamp and the ratio label. For
     * example, a source "/x/clip.mp4" in PORTRAIT mode at time 123 gives "<done
     * folder>/clip_123_portrait.png".
     */
    private fun saveImageToGallery(bitmap: Bitmap) {
        // Any mode other than SQUARE or PORTRAIT, including LANDSCAPE, is labelled "landscape".
        val nameRatio = if (FFmpegCommandGenerator.ratioEditorMode == FFmpegCommandGenerator.RatioEditorMode.SQUARE) {
            "square"
        } else if (FFmpegCommandGenerator.ratioEditorMode == FFmpegCommandGenerator.RatioEditorMode.PORTRAIT) {
            "portrait"
        } else {
            "landscape"
        }
        // When the original video file is missing, the fallback base name already holds one
        // timestamp, so the final name carries two timestamps.
        val nameWithoutExtension = if (File(videoEditorFragment.videoOriginalPath).exists()) {
            File(videoEditorFragment.videoOriginalPath).nameWithoutExtension
        } else {
            "image_${System.currentTimeMillis()}"
        }
        val currentTimeMillis = System.currentTimeMillis()
        val donePath = homeActivity.getDoneFolderPath().toString() + "/${nameWithoutExtension}_${currentTimeMillis}_${nameRatio}.png"
        val ouputFile = File(donePath)
        Log.e("ExportImageController", "ExportImageController>>saveImageToGallery>>ouputFile: ${ouputFile.absolutePath}")
        // The boolean result alone decides whether the success path (toast, scan, close, ad) or
        // the failure toast runs.
        val saveBitmapResult = BitmapUtils.saveBitmap(bitmap, ouputFile.absolutePath)
        if (saveBitmapResult) {
            showToast(homeActivity, "Photo saved successfully, please check in my saved tab or gallery of device.")
            // The scan lets gallery apps see the new file. Its callback only logs.
            MediaScannerConnection.scanFile(homeActivity, arrayOf(ouputFile.absolutePath), null) { path, uri ->
                Log.e("ExportImageController", "ExportImageController>>saveImageToGallery>>MediaScannerConnection>>now visible in gallery>>donePathCopy: ${ouputFile.absolutePath}" + "\n---path: ${path}")
            }
            // cancelExport recycles the bitmap, so it must come after saveBitmap has written it.
            cancelExport()
            // The preference defaults to true. VIP status is checked again inside the coroutine,
            // so a purchase made before the launch runs still suppresses the ad.
            val isShowFull = AppSharedPreferences.get("showAdsFullSaveImage", true)
            if (isShowFull && !EffectMakerApplication.isCheckedPayVipPackage()) {
                homeActivity.lifecycleScope.launch {
                    if (!EffectMakerApplication.isCheckedPayVipPackage()) {
                        InterAdManager.getInstance().show(
                            homeActivity,
                            "inter_ads",
                            AdsConfig.interstitialShape,
                            AdsConfig.interDownload,
                            true
                        )
                    }
                }
            }
        } else {
            showToast(homeActivity, "Failed to save image, please try again.")
        }
    }

    /**
     * This is reached from a successful save and from the close dialog's apply action. A repeated
     * call finds the bitmap and the ad already null and only clears and hides the views again.
     */
    fun cancelExport() {
        bitmap?.recycle()
        bitmap = null
        image_display.setImageBitmap(null)
        videoEditorFragment.ivViewer?.apply {
            visibility = View.GONE
        }
        videoEditorFragment.ivViewer?.setImageBitmap(null)
        dismissNativeAds()
        layoutImageExporting.visibility = View.GONE
    }

    /**
     * Returns true from the time showLayoutExport reveals the layout until cancelExport hides it.
     */
    fun exporting(): Boolean {
        return layoutImageExporting.visibility == View.VISIBLE
    }

    /**
     * Hides the ad container on the main thread after 200 ms. The ad is not destroyed; only its
     * container visibility changes.
     */
    fun hideAds() {
        Handler(Looper.getMainLooper()).postDelayed({
            adMobViewImageExport.visibility = View.GONE
        }, 200)
    }

    /**
     * Must be called before any other public method, because using an unset lateinit field throws
     * UninitializedPropertyAccessException. The two save buttons behave the same; showLayoutExport
     * keeps only one of them visible, depending on the ratio mode.
     */
    fun initView(homeActivity: AppCompatActivity, view: View, videoEditorFragment: VideoEditorFragment) {
        this.homeActivity = homeActivity
        this.videoEditorFragment = videoEditorFragment
        this.button_close_export_image = view.findViewById(R.id.button_close_export_image)
        this.text_title_export_image = view.findViewById(R.id.text_title_export_image)
        this.layout_video_view = view.findViewById(R.id.layout_video_view)
        this.image_display = view.findViewById(R.id.image_display)
        this.button_save_image_gallery_for_landscape = view.findViewById(R.id.button_save_image_gallery_for_landscape)
        this.button_save_image_to_gallery = view.findViewById(R.id.button_save_image_to_gallery)
        this.layoutImageExporting = view.findViewById(R.id.layoutImageExporting)
        this.adMobViewImageExport = view.findViewById(R.id.adMobViewImageExport)
        button_save_image_gallery_for_landscape.setOnClickListener {
            videoEditorFragment.homeTemplateActivity?.let {
                it.logCustomEvent(
                    it.LOG_EVENT_EXPORT,
                    "Export Image Screen >> Save To Gallery",
                    "button_save_gallery click"
                )
            }
            // A click before the 100 ms capture has run, or after a capture that found no view,
            // finds the bitmap null and does nothing.
            bitmap?.let {
                saveImageToGallery(it)
            }
        }
        button_save_image_to_gallery.setOnClickListener {
            videoEditorFragment.homeTemplateActivity?.let {
                it.logCustomEvent(
                    it.LOG_EVENT_EXPORT,
                    "Export Image Screen >> Save To Gallery",
                    "button_save_gallery click"
                )
            }
            bitmap?.let {
                saveImageToGallery(it)
            }
        }
        button_close_export_image.setOnClickListener {
            // Closing needs confirmation. Only onApply tears the screen down; onCancel leaves
            // everything as it is.
            ExitDialog(
                homeActivity,
                object : ExitDialogCallback {
                    override fun onCancel() {

                    }

                    override fun onApply() {
                        videoEditorFragment.homeTemplateActivity?.let {
                            it.logCustomEvent(
                                it.LOG_EVENT_EXPORT,
                                "Export Screen >> close screen",
                                "button_close click"
                            )
                        }
                        cancelExport()
                    }
                }
            ).show()
        }
    }

    /**
     * Draws the view at its current laid-out size into a new ARGB_8888 bitmap. A view whose width
     * or height is zero makes createBitmap throw IllegalArgumentException. The caller owns the
     * returned bitmap.
     */
    fun renderer(view: View): Bitmap {
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val c = Canvas(bitmap)
        view.draw(c)
        return bitmap
    }

    /**
     * A null argument makes the whole call do nothing. The argument is only shown in the
     * fragment's viewer; the image that gets saved is captured again from layoutForCapture.
     */
    fun showLayoutExport(bitmap: Bitmap?) {
        bitmap?.let { bitmapBg ->
            if (FFmpegCommandGenerator.ratioEditorMode == FFmpegCommandGenerator.RatioEditorMode.LANDSCAPE) {
                // export image wide
                this.button_save_image_to_gallery.visibility = View.GONE
                this.button_save_image_gallery_for_landscape.visibility = View.VISIBLE
            } else {
                // Export square, vertical
                this.button_save_image_to_gallery.visibility = View.VISIBLE
                this.button_save_image_gallery_for_landscape.visibility = View.GONE
            }
            videoEditorFragment.ivViewer?.apply {
                visibility = View.VISIBLE
            }
            videoEditorFragment.ivViewer?.setImageBitmap(bitmapBg)
            // loadNativeAd repeats this VIP check and also hides the container when it skips
            // loading.
            if (!EffectMakerApplication.isCheckedPayVipPackage()) {
                loadNativeAd(adMobViewImageExport)
            }
            // The export layout becomes visible before the capture exists, so exporting() already
            // returns true during the 100 ms wait.
            layoutImageExporting.visibility = View.VISIBLE
            // The capture is posted 100 ms later on the main thread, which lets the viewer's new
            // bitmap and visibility go through layout and drawing before layoutForCapture is
            // rendered.
            Handler(Looper.getMainLooper()).postDelayed({
                // Chụp Composition
                val captureView = videoEditorFragment.layoutForCapture
                // Without a capture view the stored bitmap becomes null, the preview is cleared,
                // and both save buttons do nothing.
                this.bitmap = if (captureView != null) {
                    renderer(captureView)
                } else null
                image_display.setImageBitmap(this.bitmap)
            }, 100)
        }
    }
}
