package com.selvolor.outrovideo.textanimation.ui.edit

import android.util.Log
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.afollestad.materialdialogs.MaterialDialog
import com.selvolor.outrovideo.textanimation.EffectMakerApplication
import com.selvolor.outrovideo.textanimation.R
import com.selvolor.outrovideo.textanimation.controller.LottieImageProcess
import com.selvolor.outrovideo.textanimation.controller.LottieImageViewController
import com.selvolor.outrovideo.textanimation.core.ffmpeg.FFmpegCommandGenerator
import com.xinlan.imageeditlibrary.editimage.view.model.LottieTransitionEntity
import dagger.hilt.android.AndroidEntryPoint
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.IOException
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

@AndroidEntryPoint
class VideoEditorFragment : Hilt_VideoEditorFragment() {

    private var lottieImageProcess: LottieImageProcess? = null
    private lateinit var lottieImageViewController: LottieImageViewController

    private fun ivCancelClick() {
        // When the bottom layout is hidden, cancel only shows it again; a second cancel then goes
        // back.
        if (layoutContainAllBottom!!.visibility == View.GONE) {
            layoutContainAllBottom!!.visibility = View.VISIBLE
        } else {
            onBackPressed()
        }
    }

    private fun layoutNotVipClick() {
        // VIP users get no action; only non-VIP users see the purchase dialog.
        if (EffectMakerApplication.isCheckedPayVipPackage()) {
            return
        }
        homeTemplateActivity!!.showDialogBuyVipPackage()
    }

    private var seekBarSpeed: SeekBar? = null
    private var textViewSpeed: TextView? = null

    private fun loadDataTextAnims(view: View?) {
        seekBarSpeed = view!!.findViewById(R.id.seek_bar_speed)
        textViewSpeed = view.findViewById(R.id.textViewSpeed)

        lottieImageViewController =
            LottieImageViewController(
                this@VideoEditorFragment,
                view,
                FFmpegCommandGenerator.getDataLottieTransition(),
                object :
                    LottieImageViewController.LottieImageViewControllerListener {
                    override fun tabTextSelected() {

                    }

                    override fun tabImageSelected() {

                    }

                    override fun tabStickerSelected() {}
                    override fun tabAnimationSelected() {}
                    override fun addText() {
                        openTextFragment("addText()")
                    }

                    // Clicking the timeline menu programmatically restores that menu before the
                    // image-change mode is closed.
                    override fun clickCancel() {
                        llTimelineMenu!!.performClick()
                        closeChangeOtherImageInTimeline()
                    }

                    override fun clickClearAllEditorLottie() {
                        MaterialDialog(homeTemplateActivity!!, MaterialDialog.DEFAULT_BEHAVIOR).show {
                            title(text = "Warning")
                            message(text = "Do you want clear all items animation?")
                            cancelable(true)
                            // The back button may cancel the dialog, but touching outside it does
                            // not, so a stray tap cannot skip the choice.
                            cancelOnTouchOutside(false)
                            // Order matters: sticker images and the sticker view are cleared
                            // before the Lottie transition is reset and the timeline drops its
                            // Lottie items, all only after the user confirms.
                            positiveButton(text = "Yes") { dialog ->
                                dialog.dismiss()
                                resetClearAllMemoryStickerImage()
                                stickerView!!.clear(true)
                                stickerView!!.setHiddenDrawHelpToolCurrentItem("clickClearAllEditorLottie")
                                clearListPair(true)

                                lottieImageProcess!!.setLottieTransition(null, false)
                                timelineControler!!.clearAllLottieItems(listLottieImagesHashMap)
                            }
                            negativeButton(text = "No") { dialog ->
                                dialog.dismiss()
                            }
                        }
                        Log.e("MainActivity", "MainActivity>>onBackPressed().....")
                    }

                    // The loading indicator is shown first, then addEffect runs in a coroutine
                    // tied to the fragment lifecycle, so it is cancelled if the fragment is
                    // destroyed.
                    override fun clickDone() {
                        editorController!!.showLoading()
                        lifecycleScope.launch {
                            addEffect()
                        }
                    }
                },
            )

        // Must run after the views are bound above; the seek bar, speed label and animation layout
        // are force-unwrapped here and throw if missing.
        lottieImageProcess = LottieImageProcess()
        lottieImageProcess!!.initLottieImageProcess(
            this,
            layoutAnimationView!!,
            seekBarSpeed!!,
            textViewSpeed!!,
        )

        lottieImageProcess!!.setLottieImageProcessListener(object : LottieImageProcess.LottieImageProcessListener {
            override fun editClickLottieForImage() {
                stickerView!!.visibility = View.VISIBLE
                clearViewContainLottieView(true, "2222")
            }

            override fun saveChangeLottieForImage() {}
            override fun updateLottieTransitionForCurrentStickerItem(lottieTransition: LottieTransitionEntity?) {}

            // Speed changes apply only while an image sticker is selected; with none selected the
            // progress is ignored.
            override fun updateSpeedValuesForCurrentStickerItem(progress: Int) {
                if (stickerView!!.imageSelecting != null) {
                    updateSpeedTimeAnimation(progress, stickerView!!.imageSelecting!!, false)
                }
            }
        })


    }

    /**
     * The argument is opened as a filesystem path through File, not through the asset manager, and
     * a null path is rejected by File before any read.
     */
    fun loadJSONFromAsset(jsonPath: String?): String {
        var text = ""
        val stringBuilder = StringBuilder()
        // Any read failure is only printed; whatever was read before it is still returned, and a
        // missing or unreadable file gives an empty string.
        try {
            val fileData = File(jsonPath)
            val bufferedReader = BufferedReader(FileReader(fileData))

            // Reads line by line until readLine returns null; each non-null line is appended with
            // a trailing newline, so a two-line file "a","b" yields "a\nb\n".
            while (bufferedReader.readLine().also {
                    if (it != null) {
                        stringBuilder.appendLine(it)
                    }
                } != null) {
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        text = stringBuilder.toString()
        return text
    }

    // Selects the first effect category, or clears the filter when the list is empty.
    private fun observeEffectEntities() {
        val flow = viewModel.uiState.map { it.listEffectMap }
        // flowWithLifecycle collects only while the lifecycle is at least STARTED and restarts
        // collection on return, so each resume re-applies the filter.
        flow.flowWithLifecycle(lifecycle)
            .onEach {
                if(it.isNotEmpty()){
                    setDataFilter(0, it[0].kind)
                }
                else{
                    setDataFilter(-1, "")

                }
            }
            .launchIn(lifecycleScope)
    }
}
