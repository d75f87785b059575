package com.selvolor.outrovideo.textanimation.ui.edit

import android.Manifest
import android.app.Dialog
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Build
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.core.app.ActivityCompat
import androidx.core.util.Pair
import com.selvolor.outrovideo.textanimation.EffectMakerApplication
import com.selvolor.outrovideo.textanimation.R
import com.selvolor.outrovideo.textanimation.controller.BuildImageController
import com.selvolor.outrovideo.textanimation.controller.EditorTimelineController
import com.selvolor.outrovideo.textanimation.controller.LottieImageViewController
import com.selvolor.outrovideo.textanimation.ui.activity.template.HomeTemplateActivity
import com.selvolor.outrovideo.textanimation.ui.adapter.EffectAdapter
import com.selvolor.outrovideo.textanimation.ui.customview.QuickCreateBottomSheet
import com.selvolor.outrovideo.textanimation.utils.shape.SquareFragment
import com.selvolor.outrovideo.textanimation.utils.view.StickerItem
import com.selvolor.outrovideo.textanimation.utils.view.StickerView
import com.ixlaro.timeline.model.SubTimelineModel
import com.ixlaro.timeline.utils.BitmapOptions
import com.zhihu.matisse.utils.MatisseUtils
import dagger.hilt.android.AndroidEntryPoint
import java.io.File

@AndroidEntryPoint
class VideoEditorFragment : BaseFragment() {
    private var ivViewerImageType: ImageView? = null
    private var imageShapeDisplayTest: ImageView? = null


    private var lottieImageViewController: LottieImageViewController? = null
    private var timelineControler: EditorTimelineController? = null
    internal var bottomSheet: QuickCreateBottomSheet? = null


    private var homeTemplateActivity: HomeTemplateActivity? = null
    private var stickerView: StickerView? = null
    private var imageBgForVideo: ImageView? = null

    private var isVideo = false
    private var isChangeMediaFromEditorScreen = false
    private var pathImage: kotlin.String? = null
    private var videoOriginalPath: kotlin.String? = null
    private var durationOfVideo: Long = 0
    private var startVideo: Long = 0
    private var endVideo: Long = 0
    private var effectAdapter: EffectAdapter? = null


    private var buildImageController: BuildImageController? = null
    private var file: File? = null
    private val listSubTimeline = ArrayList<SubTimelineModel>()


    private var squareFragmentDialog: SquareFragment? = null
    private fun addShapeForImage(bitmapInput: Bitmap?, stickerItem: StickerItem) {
        Log.e(
            "SingleImageFragment",
            "EditorSingleImageFragment>>addShapeForImage>>sort: " + stickerItem.sort
        )
        // An empty or missing bitmap cannot be shaped, so the shape screen is re-enabled at once;
        // otherwise it would stay locked waiting for a dialog that never opens.
        if (bitmapInput == null || bitmapInput.width <= 0 || bitmapInput.height <= 0) {
            setAllowShowShapeScreen(true)
            return
        }
        // The shape editor receives an immutable copy, so that its edits never touch the caller's
        // bitmap; a missing config falls back to ARGB_8888, since copy() needs a concrete format.
        val copyBitmap =
            bitmapInput.copy(bitmapInput.config ?: Bitmap.Config.ARGB_8888, false)
        squareFragmentDialog = SquareFragment().show(this, copyBitmap!!,
            stickerItem.polishText != null,
            object : SquareFragment.SplashDialogListener {
                override fun close() {
                    Log.e(
                        "SingleImageFragment",
                        "EditorSingleImageFragment>>addShapeForImage>>close()"
                    )
                    if (timelineControler!!.isChangingImageLottie) {
                        // The 100 ms delay lets the dialog finish dismissing before the lottie
                        // controller applies its pending image change.
                        Handler().postDelayed(
                            { lottieImageViewController!!.clickDone() },
                            100
                        )
                    }
                }

                override fun onViewCreated(mDialog: Dialog?) {
                    // The shape screen is re-enabled once the dialog exists, which is what blocks
                    // a second dialog from being opened while this one is still being built.
                    setAllowShowShapeScreen(true)
                    mDialog?.setOnDismissListener { di: DialogInterface? ->
                        Log.e(
                            "SingleImageFragment",
                            "EditorSingleImageFragment>>addShapeForImage>>onDismiss()"
                        )
                        // Dismissing the dialog fragment from inside its own dialog's dismiss
                        // listener can throw when the fragment is already being removed, so the
                        // failure is logged and ignored.
                        if (squareFragmentDialog != null) {
                            try {
                                squareFragmentDialog!!.dismiss()
                            } catch (e2: Exception) {
                                e2.printStackTrace()
                            }
                        }
                        if (timelineControler!!.isChangingImageLottie) {
                            Handler().postDelayed(
                                { lottieImageViewController!!.clickDone() },
                                100
                            )
                        }
                    }
                }

                override fun onSaveBlurBackground(bitmapOriginal: Bitmap?) {
                    imageShapeDisplayTest!!.setImageBitmap(bitmapOriginal)
                    // A null result still ends a pending lottie image change; otherwise the
                    // controller would wait for a bitmap that will never arrive.
                    if (bitmapOriginal == null) {
                        if (timelineControler!!.isChangingImageLottie) {
                            lottieImageViewController!!.clickDone()
                        }
                        return
                    }
                    if (bitmapOriginal.width > 0 && bitmapOriginal.height > 0) {
                        // The new bitmap's aspect ratio is compared with the ratio of the item it
                        // replaces, for example 1200x800 gives 1.5. Together with the current
                        // width, this decides the resize target, so the item keeps its size on the
                        // timeline.
                        val ratio =
                            bitmapOriginal.width * 1f / bitmapOriginal.height
                        val widthHeightBitmapInStickerItem =
                            timelineControler!!.getWidthHeightBitmapInStickerItem(
                                stickerItem
                            )
                        // Only the first member of each inner pair is read: the width from the
                        // first pair and the height from the second, both rounded to whole pixels.
                        val widthImageInTimelineChanging = Math.round(
                            ((widthHeightBitmapInStickerItem.first as Pair<*, *>).first as Number).toFloat()
                        )
                        val ratioOfImageChanging =
                            widthImageInTimelineChanging * 1f / Math.round(
                                ((widthHeightBitmapInStickerItem.second as Pair<*, *>).first as Number).toFloat()
                            )
                        val scale = getWidthHeightScaleByBitmapAdded(
                            ratio,
                            ratioOfImageChanging,
                            widthImageInTimelineChanging
                        )
                        val bitmapResize = BitmapOptions.resizeBitmap(
                            bitmapOriginal, scale.first, scale.second
                        )
                        // Both the full-size bitmap and the resized one are passed on, so the item
                        // can show the small copy while keeping the original for later edits.
                        stickerView!!.updateBitmapForItemSelecting(
                            stickerItem, bitmapOriginal, bitmapResize
                        )
                    }
                    // The copy made before opening the dialog is released only after a successful
                    // save, and by then its pixels are no longer needed; on a null result the
                    // method returns early and the copy is left for the garbage collector.
                    copyBitmap.recycle()
                    if (timelineControler!!.isChangingImageLottie) {
                        lottieImageViewController!!.clickDone()
                    }
                }
            }, true)
        squareFragmentDialog!!.show(
            homeTemplateActivity!!.supportFragmentManager, TAG
        )
    }

    /**
     * This is the same flow as addShapeForImage, but for the quick-create bottom sheet. It never
     * triggers the lottie controller; instead it refreshes the sheet's selected sticker.
     */
    private fun addShapeForImageInBottomSheet(bitmapInput: Bitmap?, stickerItem: StickerItem) {
        if (bitmapInput == null || bitmapInput.width <= 0 || bitmapInput.height <= 0) {
            setAllowShowShapeScreen(true)
            return
        }
        val copyBitmap =
            bitmapInput.copy(bitmapInput.config ?: Bitmap.Config.ARGB_8888, false)
        squareFragmentDialog = SquareFragment().show(
            this,
            copyBitmap!!,
            stickerItem.polishText != null,
            object : SquareFragment.SplashDialogListener {
                override fun close() {
                }

                override fun onViewCreated(dialog: Dialog?) {
                    setAllowShowShapeScreen(true)
                    dialog?.setOnDismissListener { di: DialogInterface? ->
                        kotlin.runCatching {
                            squareFragmentDialog?.dismiss()
                        }
                    }
                }

                override fun onSaveBlurBackground(bitmap: Bitmap?) {
                    if (bitmap != null && bitmap.width > 0 && bitmap.height > 0) {
                        val ratio = bitmap.width * 1f / bitmap.height
                        val widthHeightBitmapInStickerItem =
                            timelineControler!!.getWidthHeightBitmapInStickerItem(
                                stickerItem
                            )
                        val widthImageInTimelineChanging = Math.round(
                            ((widthHeightBitmapInStickerItem.first as Pair<*, *>).first as Number).toFloat()
                        )
                        val ratioOfImageChanging =
                            widthImageInTimelineChanging * 1f / Math.round(
                                ((widthHeightBitmapInStickerItem.second as Pair<*, *>).first as Number).toFloat()
                            )
                        val scale = getWidthHeightScaleByBitmapAdded(
                            ratio,
                            ratioOfImageChanging,
                            widthImageInTimelineChanging
                        )
                        val bitmapShow = BitmapOptions.resizeBitmap(
                            bitmap,
                            scale.first,
                            scale.second
                        )
                        val stickerItemByUpdate =
                            stickerView?.updateBitmapForItem(
                                stickerItem,
                                bitmap,
                                bitmapShow!!
                            )
                        // The sticker is flagged as a shape and sent back to the sheet only while
                        // the sheet is visible; a closed sheet has no selection to update.
                        if (stickerItemByUpdate != null && bottomSheet != null && bottomSheet!!.isShowing) {
                            stickerItemByUpdate.isShape = true
                            bottomSheet?.updateSelectedSticker(stickerItemByUpdate)
                        }
                    }
                    copyBitmap.recycle()
                }
            }, true)
        if (squareFragmentDialog != null) {
            squareFragmentDialog!!.show(
                homeTemplateActivity!!.supportFragmentManager, TAG
            )
        }
    }

    private fun buildImageFile() {
        lottieImageViewController!!.setTransitionData()
        // The timeline receives the media data before the image is built, so that the layout used
        // by buildImage already reflects the current selection.
        timelineControler!!.setDataVideo(
            videoOriginalPath!!, durationOfVideo, startVideo, endVideo, isVideo, pathImage!!,
            isChangeMediaFromEditorScreen, listSubTimeline, "11111"
        )
        if (!isVideo && pathImage != null) {
            imageBgForVideo!!.setImageResource(0)
            // post() defers the build until after layout, so the width and height of
            // ivViewerImageType are real sizes rather than zero.
            ivViewerImageType!!.post {
                ivViewerImageType?.visibility = View.VISIBLE
                homeTemplateActivity!!.showDialog(
                    getString(R.string.Applying),
                    "ivViewerImageType"
                )

                // When the image file no longer exists, the flow goes straight to savedVideo()
                // instead of building from a missing path.
                if (File(pathImage!!).exists()) {
                    Log.e("buildImage", "buildImage>>1231231111>>11111")
                    buildImageController!!.buildImage(
                        ivViewerImageType!!, pathImage!!, ivViewerImageType!!.width,
                        ivViewerImageType!!.height
                    )
                } else {
                    savedVideo()
                }
            }
        } else {
            if (ivViewerImageType != null) {
                ivViewerImageType!!.visibility = View.GONE
            }
        }
    }

    private fun checkPermissionReadAudio(): Boolean {
        // From API 33 onward, audio needs READ_MEDIA_AUDIO. Below that level, no check is made and
        // the method returns true. A false result means a request is now pending, and the answer
        // arrives under request code 1006.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val permissions = arrayOf(Manifest.permission.READ_MEDIA_AUDIO)
            if (ActivityCompat.checkSelfPermission(
                    requireActivity(),
                    Manifest.permission.READ_MEDIA_AUDIO
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(
                    requireActivity(), permissions, 1006
                )
                return false
            }
        }
        return true
    }

    private fun checkPermissionStorage(): Boolean {
        // API 33 and later split storage access into per-media permissions, so only
        // READ_MEDIA_IMAGES is requested there. Older versions ask for the legacy read and write
        // pair. Both paths use request code 1002 and request only what is not yet granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val permissions =
                arrayOf(
                    Manifest.permission.READ_MEDIA_IMAGES
                )
            val listPermissionsNeed: MutableList<String> = ArrayList()
            for (permission in permissions) {
                if (ActivityCompat.checkSelfPermission(
                        requireActivity(),
                        permission
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    listPermissionsNeed.add(permission)
                }
            }
            if (listPermissionsNeed.isNotEmpty()) {
                ActivityCompat.requestPermissions(
                    requireActivity(),
                    listPermissionsNeed.toTypedArray(), 1002
                )
                return false
            }
        } else {
            val permissions = arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            val listPermissionsNeed: MutableList<String> = ArrayList()
            for (permission in permissions) {
                if (ActivityCompat.checkSelfPermission(
                        requireActivity(),
                        permission
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    listPermissionsNeed.add(permission)
                }
            }
            if (listPermissionsNeed.isNotEmpty()) {
                ActivityCompat.requestPermissions(
                    requireActivity(),
                    listPermissionsNeed.toTypedArray(), 1002
                )
                return false
            }
        }
        return true
    }

    /**
     * This clears up after a failed lottie effect: it deletes the downloaded zip (when a path is
     * given), the extracted file and its parent directory, and unselects the adapter item. The
     * toast is shown even when cleanup throws.
     */
    private fun clearFileEffectLottieWhenError(
        pathSavedZipFile: String,
        s: String,
        posCurrentStr: String
    ) {
        try {
            if (pathSavedZipFile.isNotEmpty()) {
                val fileZip = File(pathSavedZipFile)
                if (fileZip.exists()) {
                    fileZip.delete()
                }
            }
            val fileDir = File(s)
            if (fileDir.exists()) {
                val parentFile = fileDir.parentFile
                fileDir.delete()
                // File.delete() on a directory succeeds only when it is empty, so the parent is
                // removed only when this was its last entry.
                parentFile!!.delete()
            }
            if (effectAdapter != null) {
                effectAdapter!!.removeSelectItemWhenError(
                    posCurrentStr,
                    "1111"
                )
                effectAdapter!!.notifyDataSetChanged()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        MatisseUtils.showToast(
            EffectMakerApplication.application,
            getString(R.string.error_when_apply_effect_lottie)
        )
    }
}
