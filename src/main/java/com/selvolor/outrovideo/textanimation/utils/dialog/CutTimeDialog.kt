/*
 * Lets the user choose a start and end point inside a sound that is `duration` milliseconds long,
 * using a two-thumb RangeSlider and six hour, minute and second text fields. Moving a thumb
 * rewrites the fields and labels and asks the listener to play the new range. The Set button
 * parses the fields back into seconds, checks them against `duration` and moves the thumbs. A
 * SelectTimeDialogListenr must be registered before any interaction, because every callback is
 * made through `!!`. OK passes the chosen range, rounded to whole milliseconds, together with
 * `nameFile` to clickUseSoundCut and then dismisses the dialog.
 */
package com.selvolor.outrovideo.textanimation.utils.dialog

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import com.google.android.material.slider.RangeSlider
import com.selvolor.outrovideo.textanimation.EffectMakerApplication
import com.selvolor.outrovideo.textanimation.R
import com.selvolor.outrovideo.textanimation.utils.Utils
import com.zhihu.matisse.utils.MatisseUtils
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt

/**
 * `duration`, `timeStart`, `timeEnd` and `durationVideo` are in milliseconds, as the
 * TimeUnit.MILLISECONDS conversions and the ms-to-text helpers applied to them show. A `timeEnd`
 * of zero or less means "no saved end", and the end thumb then starts at `duration`.
 */
class CutTimeDialog(context: Context, private val duration: Long,
                    private val nameFile: String,
                    private val timeStart: Long, private val timeEnd: Long, private val durationVideo: Long) : BaseDialog(context), View.OnClickListener {
    private lateinit var tvNameSound: TextView
    private lateinit var tvStartTime: TextView
    private lateinit var tvEndTime: TextView
    private lateinit var tvOK: TextView
    private lateinit var tvCancel: TextView
    private lateinit var btSet: Button
    private lateinit var tvTimeShow: TextView
    private lateinit var tvTimeRun: TextView
    private lateinit var edtEndSetSecond: EditText
    private lateinit var edtEndSetMinutes: EditText
    private lateinit var edtEndSetHours: EditText
    private lateinit var edtStartSetSecond: EditText
    private lateinit var edtStartSetMinutes: EditText
    private lateinit var edtStartSetHours: EditText
    /**
     * Tracks whether a demo is running, so btPlayDemo can act as a play/stop toggle. It is cleared
     * again in completeSound.
     */
    private var isPlaying: Boolean = false

    private var handler: Handler? = null


    /**
     * Callbacks through which the dialog hands all playback and result handling to its host.
     * clickPlayDemo receives the range as Int milliseconds, and clickUseSoundCut receives it as
     * Long milliseconds.
     */
    interface SelectTimeDialogListenr {
        fun clickCancel()
        fun clickPlayDemo(start: Int, end: Int)
        fun clickStopDemo()
        fun clickUseSoundCut(start: Long, end: Long, name: String)
        fun createdView()
    }

    private var selectTimeDialogListenr: SelectTimeDialogListenr? = null
    /**
     * Calls createdView immediately on registration, so the host gets that callback right away.
     * The listener must be set before the user touches any button or the slider, because those
     * paths dereference it with `!!` and would throw if it were null.
     */
    fun setSelectTimeDialogListenr(selectTimeDialogListenr: SelectTimeDialogListenr) {
        this.selectTimeDialogListenr = selectTimeDialogListenr
        this.selectTimeDialogListenr!!.createdView()
    }

    private lateinit var rangerBar: RangeSlider

    private lateinit var tvTextShowDurationVideo: TextView
    private lateinit var btPlayDemo: Button
    private lateinit var tvDuration: TextView
    private lateinit var progressBar: ProgressBar

    // Caps a minutes/seconds field at 59
    private fun checkEditTextForSecondAndMinutes(editText: EditText, type: String) {
        // The watcher acts only after each edit. Rewriting the field to "59" fires
        // afterTextChanged again, but 59 is below 60, so the clamp stops after one pass.
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence?, i: Int, i1: Int, i2: Int
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence?, i: Int, i1: Int, i2: Int
            ) {
            }

            override fun afterTextChanged(editable: Editable?) {
                val strEnteredVal = editText.text.toString()
                Log.e(TAG, "type: $type--- strEnteredVal: $strEnteredVal")
                // Empty text and "0" are skipped before toInt is called. For any other number of
                // 60 or more, such as "75", the field becomes "59", so a typed minute or second
                // never exceeds 59.
                if (!TextUtils.isEmpty(strEnteredVal) && !strEnteredVal.equals("0", ignoreCase = true)
                    && !strEnteredVal.equals("0", ignoreCase = true) && strEnteredVal.toInt() >= 60
                ) {
                    editText.setText("59")
                }
            }
        })
    }

    private fun initUISetTime() {
        edtStartSetHours = findViewById(R.id.edtStartSetHours)
        edtStartSetMinutes = findViewById(R.id.edtStartSetMinutes)
        edtStartSetSecond = findViewById(R.id.edtStartSetSecond)

        edtEndSetHours = findViewById(R.id.edtEndSetHours)
        edtEndSetMinutes = findViewById(R.id.edtEndSetMinutes)
        edtEndSetSecond = findViewById(R.id.edtEndSetSecond)

        // Only the minute and second fields get the 59 cap. The hour fields accept any number.
        checkEditTextForSecondAndMinutes(edtStartSetMinutes, "edtStartSetMinutes")
        checkEditTextForSecondAndMinutes(edtStartSetSecond, "edtStartSetSecond")
        checkEditTextForSecondAndMinutes(edtEndSetMinutes, "edtEndSetMinutes")
        checkEditTextForSecondAndMinutes(edtEndSetSecond, "edtEndSetSecond")

        btSet = findViewById(R.id.btSet)
        btSet.setOnClickListener(this)
    }


    private fun setRangeSeekBar(start: Long, to: Long, from: String) {
        Log.e("CutTimeDialog", "CutTimeDialog>>setRangeSeekBar>> from: $from")
        setRangeSeekBarStart(start, from)
        setRangeSeekBarTo(to, from)
    }

    /**
     * Assigns the slider's lower bound directly, so thumb values below `start` fall outside the
     * slider's allowed range afterwards.
     */
    private fun setRangeSeekBarStart(start: Long, from: String) {
        Log.e("CutTimeDialog", "CutTimeDialog>>setRangeSeekBarStart>> from: $from---start: $start")
        rangerBar.valueFrom = start.toFloat()
    }

    private fun setRangeSeekBarTo(to: Long, from: String) {
        Log.e("CutTimeDialog", "CutTimeDialog>>setRangeSeekBarTo>> from: $from")
        // The upper bound is raised only when it stays above valueFrom, which keeps valueFrom
        // lower than valueTo as the slider requires. A `to` equal to or below the current lower
        // bound is ignored.
        if (to > rangerBar.valueFrom) {
            rangerBar.valueTo = to.toFloat()
        }
    }

    private fun setTextStart(time: String?, from: String) {
        Log.e("CutTimeDialog", "CutTimeDialog>>setTextStart>> from: $from")
        tvTimeRun.text = time
    }

    override fun getLayoutResource(): Int =
        R.layout.dialog_ranger_time_sound_editor_screen

    /**
     * Returns the dialog to its idle state once a demo ends: the button reads Play Demo again, the
     * slider is shown instead of the progress bar, and the play-time label resets to the start
     * thumb's value.
     */
    fun completeSound() {
        isPlaying = false
        btPlayDemo.text = context.getString(R.string.Play_Demo)
        btPlayDemo.text = context.getString(R.string.Play_Demo)
        rangerBar.visibility = View.VISIBLE
        progressBar.visibility = View.GONE
        tvTimeShow.text =
            context.getString(R.string.Play_time_, Utils.getTimeDisplayFromDuration(Math.round(rangerBar.values[0]).toLong()))
    }

    override fun onClick(view: View) {
        if (view.id == R.id.tvOK) {
            // Thumb values are floats in milliseconds and are rounded to whole milliseconds, so
            // 1500.6 becomes 1501. Index 0 is the start thumb and index 1 is the end thumb.
            var end = rangerBar.values[1].roundToInt().toLong()
            var start = rangerBar.values[0].roundToInt().toLong()

            // toMillis applied to a value that is already in milliseconds returns it unchanged, so
            // this compares the end directly against `duration`.
            if (end > TimeUnit.MILLISECONDS.toMillis(duration)) {
                MatisseUtils.showToast(
                    EffectMakerApplication.application,
                    EffectMakerApplication.application.getString(R.string.Can_not_use_time_end_greater_than_time_duration)
                )
            } else if (end - start < 1) {
                MatisseUtils.showToast(
                    EffectMakerApplication.application,
                    context.getString(R.string.Start_time_and_end_time_should_be_greater_than_or_equal_to_3_second)
                )
            } else {
                // Before reporting, the slider's lower bound is set to `start` and its upper bound
                // to `end` (when that is above `start`). The values sent to clickUseSoundCut are
                // then read back from the thumbs and rounded again.
                setRangeSeekBar(start, end, "4444")
                selectTimeDialogListenr!!.clickUseSoundCut(
                    Math.round(rangerBar.values[0]).toLong(),
                    Math.round(rangerBar.values[1]).toLong(),
                    nameFile
                )
                dismiss()
            }
        } else if (view.id == R.id.btPlayDemo) {
            // Second press while playing: the listener is told to stop, and completeSound restores
            // the slider and the button text.
            if (isPlaying) {
                selectTimeDialogListenr!!.clickStopDemo()
                completeSound()
            } else {
                // First press: the slider is hidden behind the progress bar while the demo plays,
                // so the range cannot be dragged until playback stops.
                isPlaying = true
                rangerBar.visibility = View.GONE
                progressBar.visibility = View.VISIBLE
                selectTimeDialogListenr!!.clickPlayDemo(
                    Math.round(rangerBar.values[0]),
                    Math.round(rangerBar.values[1])
                )
            }
        } else if (view.id == R.id.tvCancel) {
            // Cancel reports through the listener before dismissing. Back presses and outside
            // touches cannot close the dialog, because onCreate turns both off, so this button and
            // OK are the exits.
            selectTimeDialogListenr!!.clickCancel()
            dismiss()
        } else if (view.id == R.id.btSet) {
            val strStartHours = edtStartSetHours.text.toString()
            val strStartMinutes = edtStartSetMinutes.text.toString()
            val strStartSecond = edtStartSetSecond.text.toString()
            val strEndHours = edtEndSetHours.text.toString()
            val strEndMinutes = edtEndSetMinutes.text.toString()
            val strEndSecond = edtEndSetSecond.text.toString()
            // The warning appears only when all six fields are empty. If just some are empty, each
            // empty one counts as 0 below.
            if (TextUtils.isEmpty(strStartHours) && TextUtils.isEmpty(strStartMinutes)
                && TextUtils.isEmpty(strStartSecond) && TextUtils.isEmpty(strEndHours)
                && TextUtils.isEmpty(strEndMinutes) && TextUtils.isEmpty(strEndSecond)
            ) {
                MatisseUtils.showToast(
                    EffectMakerApplication.application,
                    EffectMakerApplication.application.getString(R.string.Please_choose_time_to_set)
                )
            } else {
                var startHoursInt = if (!TextUtils.isEmpty(strStartHours)) {
                    strStartHours.toInt()
                } else {
                    0
                }
                var startMinutesInt = if (!TextUtils.isEmpty(strStartMinutes)) {
                    strStartMinutes.toInt()
                } else {
                    0
                }
                var startSecondInt =
                    if (!TextUtils.isEmpty(strStartSecond)) strStartSecond.toInt() else 0
                var endHoursInt = if (!TextUtils.isEmpty(strEndHours)) {
                    strEndHours.toInt()
                } else {
                    0
                }
                var endMinutesInt = if (!TextUtils.isEmpty(strEndMinutes)) {
                    strEndMinutes.toInt()
                } else {
                    0
                }
                var endSecondInt =
                    if (!TextUtils.isEmpty(strEndSecond)) strEndSecond.toInt() else 0
                // Time is built in whole seconds as h*3600 + m*60 + s. For example, 01:02:05 gives
                // 3600 + 120 + 5 = 3725. An all-zero entry yields 0.
                var start = if (startHoursInt > 0 || startMinutesInt > 0 || startSecondInt > 0) {
                    startHoursInt * 60 * 60 + startMinutesInt * 60 + startSecondInt
                } else {
                    0
                }
                var end = if ((endHoursInt > 0 || endMinutesInt > 0 || endSecondInt > 0)) {
                    endHoursInt * 60 * 60 + endMinutesInt * 60 + endSecondInt
                } else {
                    0
                }
                // An end of 0 makes Set do nothing at all, with no message shown.
                if (end > 0) {
                    // The duration is truncated to whole seconds before the comparison. With a
                    // duration of 125500 ms the limit is 125, so an end of 00:02:05 passes and
                    // 00:02:06 is rejected.
                    if (end > TimeUnit.MILLISECONDS.toSeconds(duration)) {
                        MatisseUtils.showToast(
                            EffectMakerApplication.application,
                            EffectMakerApplication.application.getString(R.string.Can_not_use_time_end_greater_than_time_duration)
                        )
                    } else {
                        // The typed range must span at least 3 seconds. A start later than the end
                        // also fails here, because the difference is then negative.
                        if (end - start < 3) {
                            MatisseUtils.showToast(
                                EffectMakerApplication.application,
                                EffectMakerApplication.application.getString(R.string.Start_time_and_end_time_should_be_greater_than_or_equal_to_3_second)
                            )
                        } else {
                            // Seconds are converted back to the slider's millisecond scale, so 125
                            // becomes 125000f. Both values must lie inside valueFrom..valueTo for
                            // the slider to accept them.
                            rangerBar.values = listOf(start * 1000f, end * 1000f)
                            selectTimeDialogListenr!!.clickPlayDemo(
                                Math.round(rangerBar.values[0]).toInt(),
                                Math.round(rangerBar.values[1])
                            )
                        }
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With both of these off, the dialog can only close through OK or Cancel, which keeps the
        // listener informed of the outcome.
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        val window = window
        // The dialog is 94% of the screen width, truncated to whole pixels: a 1080 px screen gives
        // 1015. The current height is kept, or WRAP_CONTENT is used when the window has no
        // attributes.
        val width = (context.resources.displayMetrics.widthPixels * 0.94).toInt()

        window?.let {
            val attributes = window.attributes
            window.setLayout(width, attributes?.height ?: WindowManager.LayoutParams.WRAP_CONTENT)
        }

        handler = Handler(Looper.getMainLooper())

        // The text fields and their 59 caps must be set up before the code below writes initial
        // values into them.
        initUISetTime()

        tvTextShowDurationVideo = findViewById(R.id.tvTextShowDurationVideo)
        progressBar = findViewById(R.id.progressBar)

        tvDuration = findViewById(R.id.tvDuration)
        tvDuration.text = context?.getString(
            R.string.cut_audio_dialog_music_duration,
            Utils.getTimeMinutesSecondFromMilisecond(duration)
        )
        tvTimeRun = findViewById(R.id.tvTimeRun)
        tvTimeShow = findViewById(R.id.tvTimeShow)
        btPlayDemo = findViewById(R.id.btPlayDemo)
        tvOK = findViewById(R.id.tvOK)
        tvCancel = findViewById(R.id.tvCancel)
        btPlayDemo.setOnClickListener(this)
        tvOK.setOnClickListener(this)
        tvCancel.setOnClickListener(this)

        tvNameSound = findViewById(R.id.tvNameSound)
        tvStartTime = findViewById(R.id.tvStartTime)
        tvEndTime = findViewById(R.id.tvEndTime)

        rangerBar = findViewById(R.id.rangerBar)

        rangerBar.valueFrom = 0.0f
        // With a `duration` of 0 or less, valueTo keeps whatever value the layout gives it.
        if (duration > 0) {
            rangerBar.valueTo = (duration.toFloat())
        }
        val initialValues: MutableList<Float> = mutableListOf()
        initialValues.add(timeStart.toFloat())
        // The end thumb starts at `timeEnd` when it is positive, and otherwise at the full
        // `duration`.
        if (timeEnd <= 0) {
            initialValues.add(duration.toFloat())
        } else {
            initialValues.add(timeEnd.toFloat())
        }

        // The initial thumbs are set before the change listener is attached further down, so this
        // assignment does not reach that listener or trigger a demo.
        rangerBar.values = initialValues

        tvNameSound.text = nameFile
        tvStartTime.text =
            context?.getString(R.string.Start_time_, Utils.getTimeMinutesSecondFromMilisecond(timeStart))
        tvEndTime.text =
            context?.getString(R.string.End_time_, Utils.getTimeMinutesSecondFromMilisecond(timeEnd))
        tvTextShowDurationVideo.text =
            context?.getString(
                R.string.Duration_of_video,
                Utils.getTimeMinutesSecondFromMilisecond(durationVideo)
            )

        // The start fields are filled from 0 ms, so each of them reads "00".
        edtStartSetHours.setText("%02d".format(TimeUnit.MILLISECONDS.toHours(0)))
        edtStartSetMinutes.setText(
            "%02d".format(
                TimeUnit.MILLISECONDS.toHours(
                    TimeUnit.MILLISECONDS.toMinutes(0) - TimeUnit.HOURS.toMinutes(
                        TimeUnit.MILLISECONDS.toHours(0)
                    )
                )
            )
        )
        edtStartSetSecond.setText(
            "%02d".format(
                TimeUnit.MILLISECONDS.toSeconds(0) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(0))
            )
        )
        // The end fields split `duration` into hours, the leftover minutes and the leftover
        // seconds. For 3725000 ms that gives 1, 62 - 60 = 2 and 3725 - 3720 = 5, shown as "01",
        // "02" and "05".
        edtEndSetHours.setText("%02d".format(TimeUnit.MILLISECONDS.toHours(duration)))
        edtEndSetMinutes.setText(
            "%02d".format(
                TimeUnit.MILLISECONDS.toMinutes(duration) - TimeUnit.HOURS.toMinutes(
                    TimeUnit.MILLISECONDS.toHours(duration)
                )
            )
        )
        edtEndSetSecond.setText(
            "%02d".format(
                TimeUnit.MILLISECONDS.toSeconds(duration) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration))
            )
        )

        rangerBar.addOnSliderTouchListener(object : RangeSlider.OnSliderTouchListener {
            override fun onStartTrackingTouch(slider: RangeSlider) {
            }

            override fun onStopTrackingTouch(slider: RangeSlider) {
            }
        })
        rangerBar.addOnChangeListener(object : RangeSlider.OnChangeListener {
            // `fromUser` is not checked, so every change this listener receives rewrites all six
            // fields and both labels and starts a demo of the new range.
            override fun onValueChange(slider: RangeSlider, value: Float, fromUser: Boolean) {
                val valuesList = slider.values
                val startMilisecond = Math.round(valuesList[0]).toLong()
                val endMilisecond = Math.round(valuesList[1]).toLong()

                tvStartTime.text =
                    context?.getString(
                        R.string.Start_time_,
                        Utils.getTimeMinutesSecondFromMilisecond(startMilisecond)
                    )
                tvEndTime.text =
                    context?.getString(
                        R.string.End_time_,
                        Utils.getTimeDisplayFromDuration(endMilisecond)
                    )
                // The same hour, minute and second split used for `duration` in onCreate is
                // applied to each thumb. The minute and second parts are always below 60, so the
                // 59 cap never alters them.
                edtStartSetHours.setText("%02d".format(TimeUnit.MILLISECONDS.toHours(startMilisecond)))
                edtStartSetMinutes.setText(
                    "%02d".format(
                        TimeUnit.MILLISECONDS.toMinutes(startMilisecond) - TimeUnit.HOURS.toMinutes(
                            TimeUnit.MILLISECONDS.toHours(startMilisecond)
                        )
                    )
                )
                edtStartSetSecond.setText(
                    "%02d".format(
                        TimeUnit.MILLISECONDS.toSeconds(startMilisecond) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(startMilisecond))
                    )
                )
                edtEndSetHours.setText("%02d".format(TimeUnit.MILLISECONDS.toHours(endMilisecond)))
                edtEndSetMinutes.setText(
                    "%02d".format(
                        TimeUnit.MILLISECONDS.toMinutes(endMilisecond) - TimeUnit.HOURS.toMinutes(
                            TimeUnit.MILLISECONDS.toHours(endMilisecond)
                        )
                    )
                )
                edtEndSetSecond.setText(
                    "%02d".format(
                        TimeUnit.MILLISECONDS.toSeconds(endMilisecond) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(endMilisecond))
                    )
                )

                setTextStart(context?.getString(R.string.Start_time_, Utils.getTimeDisplayFromDuration(startMilisecond)), "1111")

                // The rounded Long milliseconds are narrowed to Int for the callback.
                selectTimeDialogListenr!!.clickPlayDemo(
                    startMilisecond.toInt(),
                    endMilisecond.toInt()
                )
            }
        })
        // A saved range (either bound above 0) is shown in the labels. Otherwise the start and
        // play-time labels show zero.
        if (timeStart > 0 || timeEnd > 0) {
            setTextStart(context?.getString(R.string.Start_time_, Utils.getTimeDisplayFromDuration(timeStart)), "2222")
            tvEndTime.text =
                context?.getString(R.string.End_time_, Utils.getTimeMinutesSecondFromMilisecond(timeEnd))
            tvTimeShow.text =
                context?.getString(R.string.Play_time_, Utils.getTimeDisplayFromDuration(timeStart))
        } else {
            setTextStart(context?.getString(R.string.Start_time_, Utils.getTimeDisplayFromDuration(0)), "3333")
            tvTimeShow.text = context?.getString(R.string.Play_time_, Utils.getTimeDisplayFromDuration(0))
        }
    }

    /**
     * Shows `currentDuration`, formatted by Utils.getTimeDisplayFromDuration, in the play-time
     * label. `finished` has no effect here.
     */
    fun setTimeSeek(currentDuration: Long, finished: Boolean) {
        tvTimeShow.text =
            context.getString(R.string.Play_time_, Utils.getTimeDisplayFromDuration(currentDuration))
    }

    companion object {
        /**
         * Log tag used by the field watchers, set to the fully qualified class name.
         */
        val TAG = CutTimeDialog::class.java.name
    }
}
