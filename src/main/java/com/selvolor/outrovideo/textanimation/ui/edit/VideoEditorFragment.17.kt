package com.selvolor.outrovideo.textanimation.ui.edit

import android.content.pm.ActivityInfo
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.selvolor.outrovideo.textanimation.EffectMakerApplication
import com.selvolor.outrovideo.textanimation.controller.BuildImageController
import com.selvolor.outrovideo.textanimation.controller.ControlDownloadController
import com.selvolor.outrovideo.textanimation.controller.EditorTimelineController
import com.selvolor.outrovideo.textanimation.controller.ExportSingleVideoController
import com.selvolor.outrovideo.textanimation.controller.LottieImageViewController
import com.selvolor.outrovideo.textanimation.data.local.preference.AppSharedPreferences
import com.selvolor.outrovideo.textanimation.databinding.FragmentVideoEditorBinding
import com.selvolor.outrovideo.textanimation.ui.activity.template.HomeTemplateActivity
import com.selvolor.outrovideo.textanimation.ui.adapter.EffectAdapter
import com.selvolor.outrovideo.textanimation.utils.AdsConfig
import com.selvolor.outrovideo.textanimation.utils.GifSizeFilter
import com.selvolor.outrovideo.textanimation.utils.Glide4Engine
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.filter.Filter
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@AndroidEntryPoint
class VideoEditorFragment : Fragment() {
	private lateinit var binding: FragmentVideoEditorBinding
	@Inject
	lateinit var controlDownloadController: ControlDownloadController
	private var effectAdapter: EffectAdapter? = null
	var homeTemplateActivity: HomeTemplateActivity? = null
	private var isVideo = false
	private var timelineControler: EditorTimelineController? = null
	var lottieImageViewController: LottieImageViewController? = null
	private var buildImageController: BuildImageController? = null
	private var exportSingleVideoController: ExportSingleVideoController? = null
	private var layoutNotVip: LinearLayout? = null
	private var layoutNotVipInViewDisplay: LinearLayout? = null
	private var imageVip: ImageView? = null
	private var imageVipInViewDisplay: ImageView? = null
	private var imageBgForVideo: ImageView? = null
	private var ivViewerImageType: ImageView? = null
	
	fun checkViewWhenHistoryPurchased() {
		Log.e("BaseActivity", "BaseActivity>>onPurchaseCompleted...>>>checkViewWhenHistoryPurchased>> Fragment checkViewWhenHistoryPurchased")
		// Each widget is dereferenced with !! before posting, so calling this before the views are
		// bound throws; checkViewWhenRefune has the same precondition.
		imageVip!!.post {
			imageVip?.visibility = View.VISIBLE
		}
		imageVipInViewDisplay!!.post {
			imageVipInViewDisplay?.visibility = View.VISIBLE
		}
		layoutNotVip!!.post {
			layoutNotVip?.visibility = View.GONE
		}
		layoutNotVipInViewDisplay!!.post {
			layoutNotVipInViewDisplay?.visibility = View.GONE
		}
		// Only a non-null timeline controller is checked, yet the export controller is
		// dereferenced with !!, so this throws if the timeline exists before the export controller
		// is set.
		if (timelineControler != null) exportSingleVideoController!!.hideAds()
	}
	
	/**
	 * Unlike the history and refund paths, this tolerates unbound views: every widget access is
	 * null-safe and the binding is checked with isInitialized.
	 */
	fun checkViewWhenPaid() {
		// The 50 ms delay runs each visibility change after the frame that is currently queued on
		// that view.
		imageVip?.postDelayed({
			imageVip?.visibility = View.VISIBLE
		}, 50)
		imageVipInViewDisplay?.postDelayed({
			imageVipInViewDisplay?.visibility = View.VISIBLE
		}, 50)
		layoutNotVip?.postDelayed({
			layoutNotVip?.visibility = View.GONE
		}, 50)
		layoutNotVipInViewDisplay?.postDelayed({
			layoutNotVipInViewDisplay?.visibility = View.GONE
		}, 50)
		if (timelineControler != null) exportSingleVideoController?.hideAds()
		if (::binding.isInitialized) {
			// The banner is shown only while no VIP package is recorded as paid, so repeated calls
			// follow the current purchase state.
			binding.flBanner.visibility = if (!EffectMakerApplication.isCheckedPayVipPackage()) View.VISIBLE else View.GONE
			// Clearing the callback and rebinding every item lets the effect list redraw without
			// its callback once the user has paid.
			effectAdapter?.setCallback(null)
			effectAdapter?.notifyDataSetChanged()
		}
	}
	
	fun checkViewWhenRefune() {
		Log.e("BaseActivity", "BaseActivity>>onPurchaseCompleted...>>>checkViewWhenRefune>> Fragment checkViewWhenRefune")
		imageVip!!.post {
			imageVip?.visibility = View.GONE
		}
		imageVipInViewDisplay!!.post {
			imageVipInViewDisplay?.visibility = View.GONE
		}
		layoutNotVip!!.post {
			layoutNotVip?.visibility = View.VISIBLE
		}
		layoutNotVipInViewDisplay!!.post {
			layoutNotVipInViewDisplay?.visibility = View.VISIBLE
		}
	}
	
	private var pathBgForDraft: String? = null
	fun clickBackgroundItem(pathFile: String, jsonString: String?, name: String) {
		when (name) {
			"@REMOVE@" -> {
				// An empty draft path, unlike null, records that the background was removed on
				// purpose.
				pathBgForDraft = ""
				// An empty path sets the background selection to none, and the returned flag must
				// be non-null or the !! below throws.
				val hiddenIconCrop: Boolean? = lottieImageViewController!!.changeBgPathSelecting("")
				timelineControler!!.setHiddenIconCrop(hiddenIconCrop!!)
				buildImageController!!.removeBg(imageBgForVideo!!, ivViewerImageType!!, isVideo)
			}
			"@GET_DEVICE@" -> {
				Log.d(TAG, "clickBackgroundItem: 4")
				// Picks exactly one still image, filtered to at least 320x320 and at most 5 × K ×
				// K bytes; the result comes back under request code 24932.
				Matisse.from(this@VideoEditorFragment, EffectMakerApplication.isCheckedPayVipPackage(), AdsConfig.nativeAd, AppSharedPreferences["introNativeAdsValueLevel", ""])
					.choose(MimeType.ofImage(), false)
					.showSingleMediaType(true)
					.countable(false)
					.maxOriginalSize(1)
					.maxSelectable(1)
					.addFilter(GifSizeFilter(320, 320, 5 * Filter.K * Filter.K)).restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
					.thumbnailScale(0.85f)
					.imageEngine(Glide4Engine()).autoHideToolbarOnSingleTap(true).setClickableThumbToPreview(false)
					.forResult(24932, false)
			}
			else -> {
				homeTemplateActivity!!.logCustomEvent(homeTemplateActivity!!.LOG_EVENT_EDITOR, "Bg Tab >> choose item", pathFile)
				pathBgForDraft = pathFile
				timelineControler!!.setHiddenIconCrop(lottieImageViewController!!.changeBgPathSelecting(pathFile))
				buildImageController!!.setBackgroundForImage(imageBgForVideo!!, ivViewerImageType!!, pathFile, isVideo)
			}
		}
	}
	
	fun clickDownloadBackground(link: String, name: String, file: File) {
		// The launch is tied to the fragment's lifecycle, so the download is cancelled when the
		// fragment is destroyed. Unlike clickDownloadIcon, no Job is returned to the caller.
		lifecycleScope.launch {
			controlDownloadController.checkDownloadBackground(homeTemplateActivity!!, link, file, name, lottieImageViewController!!)
		}
	}
	
	fun clickDownloadIcon(link: String, name: String, file: File): Job = lifecycleScope.launch {
		controlDownloadController.checkDownloadIcon(homeTemplateActivity!!, link, file, name, lottieImageViewController!!)
	}
	
	companion object {
		private val TAG: String = VideoEditorFragment::class.java.simpleName
	}
}
