/*
 * Builds FFmpeg command strings for the editor and runs them through mobile-ffmpeg off the
 * caller's thread. Every builder reads the output size from widthSelected and heightSelected.
 * These live in this singleton and change only through the three size presets or the
 * ratioEditorMode setter. So the ratio must be chosen before a command is built, and changing it
 * affects every command built afterwards. Most builders fill a positional template from
 * FFmpegCommandC with Locale.US. createFinalVideoFromTheme, getScaleVideo and getThemeCmdById
 * write their filter graphs inline. ffmpegExecuteIO executes a finished command and hands back
 * FFmpeg's return code.
 */
package com.selvolor.outrovideo.textanimation.core.ffmpeg

import android.util.Log
import com.arthenica.mobileffmpeg.Config.RETURN_CODE_CANCEL
import com.arthenica.mobileffmpeg.Config.RETURN_CODE_SUCCESS
import com.arthenica.mobileffmpeg.FFmpeg
import java.util.Locale
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Calls start on the caller's dispatcher, runs FFmpeg.execute on an IO thread, then calls end back
 * on the caller's dispatcher and returns the raw code. Callers must compare that code with
 * RETURN_CODE_SUCCESS themselves. If execute throws, or the coroutine is cancelled meanwhile
 * (withContext then throws CancellationException), end is never called.
 */
suspend fun ffmpegExecuteIO(command: String, start: () -> Unit, end: () -> Unit): Int {
    start()
    // FFmpeg.execute is synchronous and can run for a long time. Moving it to Dispatchers.IO lets
    // the caller's thread stay free while it runs.
    val rc = withContext(Dispatchers.IO) {
        FFmpeg.execute(command)
    }
    end()

    // This when only logs. Success, cancel and error codes are all returned to the caller
    // unchanged.
    when (rc) {
        RETURN_CODE_SUCCESS -> {
            Log.e("FFMPEG SUCCESS", "ffmpegExecuteIO: ${rc}")
        }

        RETURN_CODE_CANCEL -> {
            Log.e("FFMPEG CANCALLED", "ffmpegExecuteIO: ")
        }

        else -> {
            Log.e("FFMPEG ERROR", "ffmpegExecuteIO: ${rc}")
        }
    }
    return rc
}

object FFmpegCommandGenerator {

    /**
     * Transition type ids for getTransitionCmd. Id 5 selects the getCmdZoomInWithPathFromCenter
     * template. Any id outside 1..28 falls back to the fade-in-out command.
     */
    const val FFMPEG_FADE_IN_OUT = 1
    const val FFMPEG_FADE_IN_OUT_LONG_TIME = 2
    const val FFMPEG_ZOOM_OUT_FADE_IN = 3
    const val FFMPEG_ZOOM_IN_WITH_PATH_FROM_TOP_LEFT = 4
    const val FFMPEG_ZOOM_IN_WITH_PATH_FROM_TOP_CENTER = 5
    const val FFMPEG_ZOOM_IN_WITH_PATH_FROM_TOP_RIGHT = 6
    const val FFMPEG_ZOOM_IN_WITH_PATH_FROM_BOTTOM_RIGHT = 7
    const val FFMPEG_ZOOM_IN_WITH_PATH_FROM_BOTTOM_LEFT = 8
    const val FFMPEG_ZOOM_IN_OUT_SLOW = 9
    const val FFMPEG_ZOOM_IN_OUT_FAST = 10
    const val FFMPEG_ZOOM_IN_WIDTH_PATH_FROM_CENTER_ROTATE = 11
    const val FFMPEG_SLIDE_IMAGE_RIGHT_TO_LEFT = 12
    const val FFMPEG_SLIDE_IMAGE_LEFT_TO_RIGHT = 13
    const val FFMPEG_SLIDE_IMAGE_TOP_TO_BOTTOM = 14
    const val FFMPEG_SLIDE_IMAGE_BOTTOM_TO_TOP = 15
    const val FFMPEG_SHOW_EFFECT_FROM_CENTER = 16
    const val FFMPEG_RAINBOW_LEFT_TO_RIGHT = 17
    const val FFMPEG_OVERLAY_TOP_TO_BOTTOM = 18
    const val FFMPEG_OVERLAY_BOTTOM_TO_TOP = 19
    const val FFMPEG_OVERLAY_CENTER_TO_RIGHT_ROTATE = 20
    const val FFMPEG_SLIDE_EFFECT_BOTTOM_TOP = 21
    const val FFMPEG_SLIDE_EFFECT_BOTTOM_TOP_IN = 22
    const val FFMPEG_PIPES = 23
    const val FFMPEG_BAR_HORIZONTAL = 24
    const val FFMPEG_EXPAND_CIRCULAR = 25
    const val FFMPEG_BOX_IN_VERTICAL = 26
    const val FFMPEG_CHECKER_BOARD = 27
    const val FFMPEG_SHAKING = 28
    /**
     * Side lengths in pixels. SIZE_640 is private, so callers reach it only through the portrait
     * and landscape presets.
     */
    const val SIZE_360 = 360
    const val SIZE_480 = 480
    private const val SIZE_640 = 640

    /**
     * Output width shared by every builder. Only the presets below can write it. It starts at 480,
     * so the default output is the 480x480 square.
     */
    @JvmStatic
    var widthSelected = SIZE_480
        private set

    @JvmStatic
    var heightSelected = SIZE_480
        private set
    private var maxSelected = SIZE_480

    /**
     * Splits on every single space. A path that contains a space becomes several arguments, and
     * two adjacent spaces produce an empty argument.
     */
    private fun cmdToArray(cmd: String): Array<String> {
        return cmd.split(" ").toTypedArray()
    }

    /**
     * Size in W:H form, the syntax used inside scale filters. For example, portrait gives 360:640.
     */
    val scale: String
        get() = "$widthSelected:$heightSelected"

    /**
     * Four times the height, for example 2560 in portrait. It is passed together with padW to the
     * zoom-with-path templates.
     */
    private val padH: Int
        get() = heightSelected * 4

    private val padW: Int
        get() = widthSelected * 4

    /**
     * Size in WxH form, used for -s and for color=s= sources. For example, landscape gives
     * 640x360.
     */
    private val scaleX: String
        get() = "${widthSelected}x${heightSelected}"

    /**
     * -2 makes FFmpeg derive the width from the aspect ratio and round it to an even number, while
     * the height is fixed to the output height.
     */
    private val scaleAutoWidth: String
        get() = "-2:$heightSelected"

    /**
     * Doubled size for HD output. For example, the square preset gives 960:960 and portrait gives
     * 720:1280.
     */
    private val scaleX2: String
        get() = "${widthSelected * 2}:${heightSelected * 2}"

    /**
     * Each preset writes width, height and maxSelected together. The square preset restores the
     * initial 480x480.
     */
    @JvmStatic
    fun setSquareSize() {
        widthSelected = SIZE_480
        heightSelected = SIZE_480
        maxSelected = SIZE_480
    }

    /**
     * 360 wide by 640 high.
     */
    @JvmStatic
    fun setPortraitSize() {
        widthSelected = SIZE_360
        heightSelected = SIZE_640
        maxSelected = SIZE_640
    }

    /**
     * 640 wide by 360 high, the portrait preset turned on its side.
     */
    @JvmStatic
    fun setLandscapeSize() {
        widthSelected = SIZE_640
        heightSelected = SIZE_360
        maxSelected = SIZE_640
    }

    /**
     * The setter below treats NONE and SQUARE alike: both select the 480x480 preset.
     */
    enum class RatioEditorMode {
        NONE,
        PORTRAIT,
        LANDSCAPE,
        SQUARE
    }

    /**
     * The mode is stored first and its preset is applied right away. So widthSelected already
     * holds the new value as soon as the assignment returns, and assigning the same mode again
     * reapplies the preset.
     */
    var ratioEditorMode: RatioEditorMode = RatioEditorMode.NONE
        set(value) {
            field = value
            when (value) {
                RatioEditorMode.PORTRAIT -> {
                    setPortraitSize()
                }

                RatioEditorMode.LANDSCAPE -> {
                    setLandscapeSize()
                }

                else -> {
                    setSquareSize()
                }
            }
        }

    /**
     * Rescales a video to the current size, or to double that size when isHD is true. Output is 30
     * fps in yuv420p. Paths are inserted unquoted and separated by spaces.
     */
    @JvmStatic
    fun getScaleVideo(
        videoPath: String = "",
        resultPath: String = "",
        isHD: Boolean = false
    ): String {
        return """-i $videoPath -vf scale=${if (isHD) scaleX2 else scale} -r 30 -pix_fmt yuv420p -preset ultrafast $resultPath"""
    }

    /**
     * The template takes the concat list file first and the output path second.
     */
    @JvmStatic
    fun getConCatCmd(textFile: String, resultPath: String): String {
        return java.lang.String.format(Locale.US, FFmpegCommandC.getCmdConcatVideo(), textFile, resultPath)
    }

    /**
     * Selects the template for type and fills its slots positionally, so the argument order in
     * each branch must match that template. String.format throws MissingFormatArgumentException
     * when too few arguments are given, and it ignores extra ones. Path parameters a branch does
     * not use default to empty strings.
     */
    @JvmStatic
    fun getTransitionCmd(
        imagePath: String = "",
        effectPath: String = "",
        overlayPath: String = "",
        resultPath: String = "",
        type: Int
    ): String {
        return when (type) {
            // Locale.US keeps numbers in ASCII digits with a dot as the decimal separator,
            // whatever the device locale, so FFmpeg can parse them. Every format call in this
            // object uses it.
            FFMPEG_FADE_IN_OUT -> String.format(
                Locale.US,
                FFmpegCommandC.getCmdFadeInOut(),
                imagePath,
                scale,
                resultPath
            )

            FFMPEG_FADE_IN_OUT_LONG_TIME -> String.format(
                Locale.US,
                FFmpegCommandC.getCmdFadeInOutLongTime(),
                imagePath,
                scale,
                resultPath
            )

            // Arguments are the image, W:H, WxH, W:H again, and the result path.
            FFMPEG_ZOOM_OUT_FADE_IN -> String.format(
                Locale.US,
                FFmpegCommandC.getCmdZoomOutAndFadeIn(),
                imagePath, scale,
                scaleX,
                scale,
                resultPath
            )

            // The zoom-with-path templates take the image, W:H, the 4x width and height, WxH, W:H
            // and the result path. For the square preset that is 480:480, 1920, 1920, 480x480,
            // 480:480.
            FFMPEG_ZOOM_IN_WITH_PATH_FROM_TOP_LEFT -> String.format(
                Locale.US,
                FFmpegCommandC.getCmdZoomInWithPathFromTopLeft(),
                imagePath,
                scale,
                padW,
                padH,
                scaleX,
                scale,
                resultPath
            )

            FFMPEG_ZOOM_IN_WITH_PATH_FROM_TOP_CENTER -> String.format(
                Locale.US,
                FFmpegCommandC.getCmdZoomInWithPathFromCenter(),
                imagePath,
                scale,
                padW,
                padH,
                scaleX,
                scale,
                resultPath
            )

            FFMPEG_ZOOM_IN_WITH_PATH_FROM_TOP_RIGHT -> String.format(
                Locale.US,
                FFmpegCommandC.getCmdZoomInWithPathFromTopRight(),
                imagePath,
                scale,
                padW,
                padH,
                scaleX,
                scale,
                resultPath
            )

            FFMPEG_ZOOM_IN_WITH_PATH_FROM_BOTTOM_RIGHT -> String.format(
                Locale.US,
                FFmpegCommandC.getCmdZoomInWithPathFromBottomRight(),
                imagePath,
                scale,
                padW,
                padH,
                scaleX,
                scale,
                resultPath
            )

            FFMPEG_ZOOM_IN_WITH_PATH_FROM_BOTTOM_LEFT -> String.format(
                Locale.US,
                FFmpegCommandC.getCmdZoomInWithPathFromBottomLeft(),
                imagePath,
                scale,
                padW,
                padH,
                scaleX,
                scale,
                resultPath
            )

            // The zoom in-and-out templates take the doubled size before the normal size, for
            // example 960:960 and then 480x480 for the square preset.
            FFMPEG_ZOOM_IN_OUT_SLOW -> String.format(
                Locale.US,
                FFmpegCommandC.getCmdZoomInAndOutSlow(),
                imagePath, scaleX2,
                scaleX,
                scale,
                resultPath
            )

            FFMPEG_ZOOM_IN_OUT_FAST -> String.format(
                Locale.US,
                FFmpegCommandC.getCmdZoomInAndOutFast(),
                imagePath,
                scaleX2,
                scaleX,
                scale,
                resultPath
            )

            FFMPEG_ZOOM_IN_WIDTH_PATH_FROM_CENTER_ROTATE -> String.format(
                Locale.US,
                FFmpegCommandC.getCmdZoomInWithPathFromCenterAndRotate(),
                imagePath, scale, padW,
                padH,
                scaleX,
                scale,
                resultPath
            )

            // The slide-image templates take WxH before the image path, unlike the zoom templates.
            FFMPEG_SLIDE_IMAGE_RIGHT_TO_LEFT -> String.format(
                Locale.US,
                FFmpegCommandC.getCmdSlideImageRightToLeft(),
                scaleX,
                imagePath,
                scale,
                resultPath
            )

            FFMPEG_SLIDE_IMAGE_LEFT_TO_RIGHT -> String.format(
                Locale.US,
                FFmpegCommandC.getCmdSlideImageLeftToRight(),
                scaleX,
                imagePath,
                scale,
                resultPath
            )

            FFMPEG_SLIDE_IMAGE_TOP_TO_BOTTOM -> String.format(
                Locale.US,
                FFmpegCommandC.getCmdSlideImageTopToBottom(),
                scaleX,
                imagePath,
                scale,
                resultPath
            )

            FFMPEG_SLIDE_IMAGE_BOTTOM_TO_TOP -> String.format(
                Locale.US,
                FFmpegCommandC.getCmdSlideImageBottomToTop(),
                scaleX,
                imagePath,
                scale,
                resultPath
            )

            // Effect templates take the image first and effectPath second. This one also takes W:H
            // three times, then WxH.
            FFMPEG_SHOW_EFFECT_FROM_CENTER -> String.format(
                Locale.US,
                FFmpegCommandC.getCmdShowEffectFromCenter(),
                imagePath,
                effectPath,
                scale,
                scale,
                scaleX,
                scale,
                resultPath
            )

            // The -2:H form scales one stream to the output height while keeping its aspect ratio.
            // W:H is passed after it.
            FFMPEG_RAINBOW_LEFT_TO_RIGHT -> String.format(
                Locale.US,
                FFmpegCommandC.getCmdRainbowLeftToRight(),
                imagePath,
                effectPath,
                scaleAutoWidth,
                scale,
                resultPath
            )

            // The overlay and slide-effect templates take the image, the effect, and the plain W:H
            // size four or five times.
            FFMPEG_OVERLAY_TOP_TO_BOTTOM -> String.format(
                Locale.US,
                FFmpegCommandC.getCmdOverlayTopToBottom(),
                imagePath,
                effectPath,
                scale,
                scale,
                scale,
                scale,
                resultPath
            )

            FFMPEG_OVERLAY_BOTTOM_TO_TOP -> String.format(
                Locale.US,
                FFmpegCommandC.getCmdOverlayBottomToTop(),
                imagePath,
                effectPath,
                scale,
                scale,
                scale,
                scale,
                resultPath
            )

            FFMPEG_OVERLAY_CENTER_TO_RIGHT_ROTATE -> String.format(
                Locale.US,
                FFmpegCommandC.getCmdOverlayCenterToRightWithRotate(),
                imagePath,
                effectPath,
                scaleX,
                scale,
                resultPath
            )

            FFMPEG_SLIDE_EFFECT_BOTTOM_TOP -> String.format(
                Locale.US,
                FFmpegCommandC.getCmdSlideEffectBottomTop(),
                imagePath,
                effectPath,
                scale,
                scale,
                scale,
                scale,
                resultPath
            )

            FFMPEG_SLIDE_EFFECT_BOTTOM_TOP_IN -> String.format(
                Locale.US,
                FFmpegCommandC.getCmdSlideEffectBottomTopIn(),
                imagePath,
                effectPath,
                scale,
                scale,
                scale,
                scale,
                scale,
                resultPath
            )

            // The script transitions take overlayPath before imagePath. Pipes also receives the
            // width and height as raw integers after the two W:H strings.
            FFMPEG_PIPES -> String.format(
                Locale.US,
                FFmpegCommandC.getCmdPipesScript(),
                overlayPath,
                imagePath,
                scale,
                scale,
                widthSelected,
                heightSelected,
                resultPath
            )

            // Receives the height six times after the two W:H strings.
            FFMPEG_BAR_HORIZONTAL -> String.format(
                Locale.US,
                FFmpegCommandC.getCmdBarHorizontalScript(),
                overlayPath,
                imagePath,
                scale,
                scale,
                heightSelected,
                heightSelected,
                heightSelected,
                heightSelected,
                heightSelected,
                heightSelected,
                resultPath
            )

            FFMPEG_EXPAND_CIRCULAR -> String.format(
                Locale.US,
                FFmpegCommandC.getCmdExpandCircularScript(),
                overlayPath,
                imagePath,
                scale,
                scale,
                resultPath
            )

            // Uses no overlay file. Arguments are the image, WxH, W:H, the width twice, the height
            // four times, then WxH twice.
            FFMPEG_BOX_IN_VERTICAL -> String.format(
                Locale.US,
                FFmpegCommandC.getCmdBoxInVerticalScript(),
                imagePath,
                scaleX,
                scale,
                widthSelected,
                widthSelected,
                heightSelected,
                heightSelected,
                heightSelected,
                heightSelected,
                scaleX,
                scaleX,
                resultPath
            )

            FFMPEG_CHECKER_BOARD -> String.format(
                Locale.US,
                FFmpegCommandC.getCmdCheckerBoardScript(),
                overlayPath,
                imagePath,
                scale,
                scale,
                resultPath
            )

            // Receives the width and height as two alternating pairs after the sizes.
            FFMPEG_SHAKING -> String.format(
                Locale.US,
                FFmpegCommandC.getCmdShakingScript(),
                imagePath,
                scaleX,
                scale,
                widthSelected,
                heightSelected,
                widthSelected,
                heightSelected,
                resultPath
            )

            else -> String.format(
                Locale.US,
                FFmpegCommandC.getCmdFadeInOut(),
                imagePath,
                scale,
                resultPath
            )
        }
    }


    /**
     * Overlays the effect on the image, which is scaled to WxH. By default the effect covers the
     * whole frame. With keepRatio, the effect becomes a centred square whose side is the shorter
     * dimension. The filter graph is built here and passed to the template as a single argument.
     */
    @JvmStatic
    fun getAddEffectToImageCmd(
        imagePath: String,
        effectPath: String,
        resultPath: String,
        keepRatio: Boolean = false
    ): String {
        var gifX = 0
        var gifY = 0
        var gifWidth = widthSelected
        var gifHeight = heightSelected
        // Landscape 640x360 gives a 360x360 effect at x = (640-360)/2 = 140, y = 0. Portrait
        // 360x640 gives 360x360 at 0:140. Square leaves both checks false, so the overlay stays at
        // 0:0.
        if (keepRatio) {
            if (widthSelected > heightSelected) {
                gifWidth = heightSelected
                gifX = (widthSelected - heightSelected) / 2
            }
        }
        if (keepRatio) {
            if (widthSelected < heightSelected) {
                gifHeight = widthSelected
                gifY = (heightSelected - widthSelected) / 2
            }
        }

        return String.format(
            Locale.US,
            FFmpegCommandC.getCmdAddEffectToImage(),
            imagePath,
            effectPath,
            "[0:v]scale=$scaleX[image],[1:v]scale=${gifWidth}x$gifHeight[gif],[image][gif]overlay=$gifX:$gifY",
            resultPath
        )
    }

    /**
     * Unlike the other builders, this returns the command already split into arguments by
     * cmdToArray.
     */
    @JvmStatic
    fun getCreateVideoFromImageCmd(imagePath: String, resultPath: String): Array<String> {
        return cmdToArray(
            cmd = java.lang.String.format(
                Locale.US,
                FFmpegCommandC.getCmdCreateVideoFromImage(),
                imagePath,
                scale,
                resultPath
            )
        )
    }

    /**
     * The index is passed last, after the result path, matching the template's slot order.
     */
    @JvmStatic
    fun getCmdZoomOutAndFadeInMultiple(imagePath: String, resultPath: String, index: Int): String {
        return java.lang.String.format(
            Locale.US,
            FFmpegCommandC.getCmdZoomOutAndFadeInMultiple(),
            imagePath,
            scale,
            scaleX,
            scale,
            resultPath,
            index
        )
    }

    /**
     * The scale parameter shadows the scale property, so this command uses whatever size the
     * caller passes instead of the current preset.
     */
    @JvmStatic
    fun getDragAndDropScreenCmd(
        imagePath: String,
        resultPath: String,
        scale: String,
        index: Int
    ): String {
        return java.lang.String.format(
            Locale.US,
            FFmpegCommandC.getCmdDropAndDragScreen(),
            imagePath,
            index,
            scale,
            resultPath
        )
    }

    /**
     * The local scale shadows the property and is the doubled size when isHD is true. With
     * Locale.US, an opacity of 0.5 is written as 0.5, not 0,5.
     */
    @JvmStatic
    fun getAddFilterOrFrameCmd(
        videoPath: String,
        filterOrFramePath: String,
        resultPath: String,
        isHD: Boolean = false,
        opacity: Float
    ): String {
        val scale = if (isHD) scaleX2 else scale
        return String.format(
            Locale.US,
            FFmpegCommandC.getCmdAddFilterOrFrame(),
            videoPath,
            filterOrFramePath,
            scale,
            resultPath,
            opacity
        )
    }

    /**
     * The template receives the filter opacity before the frame opacity, and both come after the
     * result path. Swapping the two values here would swap how the two layers are blended.
     */
    @JvmStatic
    fun getAddFrameAndFilterCmd(
        videoPath: String = "",
        filterPath: String = "",
        framePath: String = "",
        resultPath: String = "",
        isHD: Boolean = false,
        opacityFrame: Float,
        opacityFilter: Float,
    ): String {
        val scale = if (isHD) scaleX2 else scale
        return String.format(
            Locale.US,
            FFmpegCommandC.getCmdAddFrameAndFilter(),
            videoPath,
            filterPath,
            framePath,
            scale,
            scale,
            resultPath,
            opacityFilter,
            opacityFrame,
        )
    }

    /**
     * Builds the final command inline. The video is input 0. The filter and the frame follow in
     * that order, only when their paths are non-empty, each scaled to WxH and overlaid on the
     * previous result. The audio comes last. With both layers the graph is
     * [1:v]scale=WxH[v1],[0:v][v1]overlay[rs1],[2:v]scale=WxH[v2],[rs1][v2]overlay[rs2], and the
     * audio is input 3.
     */
    @JvmStatic
    fun createFinalVideoFromTheme(
        videoPath: String,
        framePath: String,
        filterPath: String,
        audioPath: String,
        resultPath: String
    ): String {
        val scaleVideo = scaleX
        var cmd = "-i $videoPath"
        var filter = ""
        // overlay always holds the label of the latest result. index always holds the next unused
        // input number, which is why the audio map uses index.
        var overlay = "[0:v]"
        var index = 1
        if (filterPath.isNotEmpty()) {
            cmd += " -i $filterPath"
            // Each stage ends with a comma. The last comma is removed before the graph is used.
            filter += "[$index:v]scale=$scaleVideo[v$index],${overlay}[v${index}]overlay[rs${index}],"
            overlay = "[rs${index}]"
            index += 1
        }
        if (framePath.isNotEmpty()) {
            cmd += " -i $framePath"
            filter += "[$index:v]scale=$scaleVideo[v${index}],${overlay}[v${index}]overlay[rs${index}],"
            overlay = "[rs${index}]"
            index += 1
        }

        if (audioPath.isNotEmpty()) {
            // -stream_loop -1 repeats the audio without end and -itsoffset delays it by 250 ms.
            // -shortest then stops the output when the video ends.
            cmd += " -stream_loop -1 -itsoffset 00:00:00.250 -i $audioPath"
        }
        // With no layers, 0:v is mapped directly. Otherwise the last [rs] label is mapped. In both
        // cases the audio is copied without re-encoding.
        cmd += if (filter.isEmpty()) {
            if (audioPath.isNotEmpty()) {
                " -map 0:v -map ${index}:a -c:a copy -shortest -pix_fmt yuv420p -preset ultrafast -y $resultPath"
            } else {
                " -map 0:v -pix_fmt yuv420p -preset ultrafast -y $resultPath"
            }
        } else {
            if (audioPath.isNotEmpty()) {
                // Removes the trailing comma left by the final overlay stage.
                filter = filter.substring(0, filter.length - 1)
                " -filter_complex $filter -map $overlay -map ${index}:a -c:a copy -shortest -pix_fmt yuv420p -preset ultrafast -y $resultPath"
            } else {
                filter = filter.substring(0, filter.length - 1)
                " -filter_complex $filter -map $overlay -pix_fmt yuv420p -preset ultrafast -y $resultPath"
            }

        }
        Log.e("cmd", "cmd = $cmd")
        return cmd
    }

    /**
     * Builds a slideshow command for the theme id, with totalImage slots. When the list has fewer
     * images than slots, index wraps to 0 at list.size, so 5 slots over images A and B use
     * A,B,A,B,A. An empty list with totalImage above 0 throws an index error, and an id outside
     * 0..10 returns an empty string. Every theme joins per-slot labels into [v] and converts to
     * yuv420p.
     */
    @JvmStatic
    fun getThemeCmdById(
        id: Int,
        list: List<String>,
        resultPath: String,
        totalImage: Int
    ): String {
        var cmd = ""
        when (id) {
            0 -> {
                //effect video
                var input = ""
                var overlay = ""
                var filter = ""
                // Takes the size once, so every part of this command uses the same value.
                val scale = scale
                val size = list.size
                // The template is formatted with only the slot number i. It has to yield a segment
                // labelled [v$i], because the concat below lists those labels.
                val queryFaceInOut = FFmpegCommandC.getQueryFaceInOut()
                var index = 0
                for (i in 0 until totalImage) {
                    if (index >= size)
                        index = 0
                    val img = list[index]
                    // Each slot is a 3-second still made with -loop 1 -t 3. With no other input
                    // before them, input numbers equal i, starting at 0.
                    input += """-t 3 -loop 1 -i $img """
                    filter += String.format(
                        Locale.US,
                        queryFaceInOut,
                        i
                    )
                    overlay += "[v$i]"
                    index++
                }
                // concat n has to equal the number of [vi] labels, which is totalImage here.
                cmd =
                    """${input}-filter_complex "$filter${overlay}concat=n=${totalImage}:v=1:a=0,format=yuv420p[v]" -map [v] -r 25 -s $scale -preset ultrafast -y $resultPath"""
            }
            1 -> {
                //effect video
                var input = ""
                var overlay = ""
                var filter = ""
                val scale = scale
                val scaleX = scaleX
                val size = list.size
                var index = 0
                val scale0 = FFmpegCommandC.getZoomOutAndSlide0()
                val scale1 = FFmpegCommandC.getZoomOutAndSlide1()
                val scale2 = FFmpegCommandC.getZoomOutAndSlide2()
                val scale3 = FFmpegCommandC.getZoomOutAndSlide3()
                for (i in 0 until totalImage) {
                    if (index >= size)
                        index = 0
                    val img = list[index]
                    input += """-loop 0 -i $img """
                    // The four templates take turns by slot. For example, slot 5 uses template 1
                    // and slot 8 uses template 0.
                    when (i % 4) {
                        0 -> filter += String.format(
                            Locale.US,
                            scale0,
                            i,
                            scale,
                            scaleX
                        )

                        1 -> filter += String.format(
                            Locale.US,
                            scale1,
                            i,
                            scale,
                            scaleX
                        )

                        2 -> filter += String.format(
                            Locale.US,
                            scale2,
                            i,
                            scale,
                            scaleX
                        )

                        3 -> filter += String.format(
                            Locale.US,
                            scale3,
                            i,
                            scale,
                            scaleX
                        )
                    }
                    overlay += "[v$i]"
                    index++
                }
                cmd =
                    """${input}-filter_complex "$filter${overlay}concat=n=${totalImage}:v=1:a=0,format=yuv420p[v]" -map [v] -r 25 -s $scale -preset ultrafast -y $resultPath"""
            }
            2 -> {
                //effect video
                var input = "-f lavfi -i color=black:s=" + scaleX + ":d=2"
                var overlay = ""
                var filter = ""
                val size = list.size
                var index = 0
                val scale0 = FFmpegCommandC.getRandomWithFrame0()
                val scale1 = FFmpegCommandC.getRandomWithFrame1()
                val scale2 = FFmpegCommandC.getRandomWithFrame2()
                val scale3 = FFmpegCommandC.getRandomWithFrame3()
                for (i in 1..totalImage) {
                    if (index >= size)
                        index = 0
                    val img = list[index]
                    input += " -loop 0 -i $img"
                    // Each slot picks one of four templates at random, so the same inputs can give
                    // a different video on each run. nextInt(4) only returns 0 to 3.
                    filter += when (Random.nextInt(4)) {
                        0 -> String.format(
                            Locale.US,
                            scale0,
                            i,
                            scaleX
                        )

                        1 -> String.format(
                            Locale.US,
                            scale1,
                            i,
                            scaleX
                        )

                        2 -> String.format(
                            Locale.US,
                            scale2,
                            i,
                            scaleX
                        )

                        3 -> String.format(
                            Locale.US,
                            scale3,
                            i,
                            scaleX
                        )

                        else -> throw IllegalStateException()
                    }
                    // Each slot contributes two labels, [vi] and [voi], so concat n is 2 *
                    // totalImage. For example, 3 images give 6.
                    overlay += "[v$i]"
                    overlay += "[vo$i]"
                    index++
                }
                cmd =
                    """${input} -filter_complex "$filter${overlay}concat=n=${2 * totalImage}:v=1:a=0,format=yuv420p[v]" -map [v] -r 25 -s $scaleX -preset ultrafast -y $resultPath"""
            }
            3 -> {
                //effect video
                var input = ""
                var overlay = ""
                var filter = ""
                val scale = scale
                val scaleX = scaleX
                val width = widthSelected
                val height = heightSelected
                // index starts at 1 because list[0] is already input 1. Slot 2 takes list[1], and
                // index wraps to 0 when the list is shorter.
                var index = 1
                val scaleFast = FFmpegCommandC.getFastZoomInOut()
                val scaleShaking = FFmpegCommandC.getShaking()
                // Input 0 is a 3-second black source, and input 1 is always the first list image.
                // list.first() throws NoSuchElementException on an empty list.
                input = "-f lavfi -i color=black:s=" + scaleX + ":d=3" + " -loop 0 -i " + list.first()
                // Formatted with W:H only. It supplies [v1], the first label in overlay.
                filter = String.format(Locale.US, scaleShaking, scale)
                val size = list.size
                val numDivide = totalImage
                overlay = "[v1]"
                for (i in 1..numDivide) {
                    // input 1 is the first image, already added with the shaking filter
                    if (i == 1)
                        continue
                    if (index >= size)
                        index = 0
                    val img = list[index]
                    // Slots where i mod 8 is 2 or 3 (for example 2, 3, 10, 11) get the fast zoom
                    // template. The other slots are half-second stills scaled to W:H.
                    when (i % 8) {
                        2, 3 -> {
                            input += " -loop 0 -i $img"
                            filter += String.format(
                                Locale.US,
                                scaleFast,
                                i,
                                scale,
                                scaleX
                            )
                        }

                        else -> {
                            input += " -loop 1 -i $img"
                            filter += "[$i:v]scale=$scale,setsar=sar=1/1,trim=duration=0.5[v$i];"
                        }
                    }
                    overlay += "[v$i]"
                    index++
                }
                // n is totalImage: [v1] plus slots 2 to totalImage. The scale after concat forces
                // the exact preset size.
                cmd =
                    """${input} -filter_complex "$filter${overlay}concat=n=${numDivide}:v=1:a=0,scale=w=${width}:h=${height},format=yuv420p[v]" -map [v] -r 25 -preset ultrafast -y $resultPath"""
            }
            4 -> {
                //effect video
                var input = ""
                var overlay = ""
                var filter = ""
                val scale = scale
                val scaleX = scaleX
                // Each image is fitted to 8 px less than the output height and padded to W:H,
                // centred.
                val padH = heightSelected - 8
                var index = 0
                var i = 1
                var numDivide = totalImage
                val scaleList =
                    "-f lavfi -i color=black:s=" + scaleX + ",fps=25"
                input = scaleList
                val size = list.size
                // i runs from 1 to totalImage, because input 0 is the black source.
                while (i <= numDivide) {
                    if (index >= size)
                        index = 0
                    val img = list[index]
                    input += " -loop 0 -i $img"
                    filter += "[$i:v]scale=-1:$padH:,setsar=sar=1/1,fps=25,pad=$scale:x='(ow-iw)/2':y='(oh-ih)/2'[v${i}];"
                    overlay += "[v${i}]"
                    index++
                    if (i == numDivide) {
                        break
                    } else {
                        i += 1
                    }
                }

                // hstack receives [0:v] at the front, the image labels, and [0:v] again at the
                // end, so it has totalImage + 2 inputs. d is 3 s per input, so 3 images give 5
                // inputs and d = 15.
                overlay = "[0:v]$overlay"
                numDivide += 2
                val d = (numDivide * 3).toString()
                // The strip moves left linearly with t and reaches -(overlay_w - padH) at t = d.
                // trim cuts the output at d.
                val end = "'-(overlay_w-$padH)*t/$d'"
                cmd =
                    """${input} -filter_complex "$filter$overlay[0:v]hstack=inputs=${numDivide}[stack];[0:v][stack]overlay=x=$end:y=0,trim=duration=${d},format=yuv420p[v]" -map [v] -r 25 -preset ultrafast -y $resultPath"""
            }
            5 -> {
                //effect video
                var input = ""
                var overlay = ""
                var filter = ""
                val scale = scale
                val scaleX = scaleX
                // This is the vertical counterpart of theme 4. Images are fitted to 8 px less than
                // the output width, with their height following from -1.
                val padW = widthSelected - 8
                var index = 0
                var i = 1
                var numDivide = totalImage
                val scaleList =
                    "-f lavfi -i color=black:s=" + scaleX + ",fps=25"
                input = scaleList
                val size = list.size
                while (i <= numDivide) {
                    if (index >= size)
                        index = 0
                    val img = list[index]
                    input += " -loop 0 -i $img"
                    filter += "[$i:v]scale=$padW:-1,setsar=sar=1/1,fps=25,pad=$scale:x='(ow-iw)/2':y='(oh-ih)/2'[v${i}];"
                    overlay += "[v${i}]"
                    index++
                    if (i == numDivide) {
                        break
                    } else {
                        i += 1
                    }
                }

                // As in theme 4, vstack gets totalImage + 2 inputs, with 3 s each, so 4 images
                // give 6 inputs and d = 18.
                overlay = "[0:v]$overlay"
                numDivide += 2
                val d = (numDivide * 3).toString()
                // y moves from 0 to -(overlay_h - padW) at t = d.
                val end = "'-(overlay_h-$padW)*t/$d'"
                cmd =
                    """${input} -filter_complex "$filter$overlay[0:v]vstack=inputs=${numDivide}[stack];[0:v][stack]overlay=x=0:y=$end,trim=duration=${d},format=yuv420p[v]" -map [v] -r 25 -preset ultrafast -y $resultPath"""
            }
            6 -> {
                //multi image
                var input = ""
                var overlay = ""
                var filter = ""
                var blend = ""
                // In this theme, scale holds the WxH form.
                val scale = scaleX
                val size = list.size
                var index = 0
                val first = FFmpegCommandC.getSlideHorizontal0()
                val last = FFmpegCommandC.getSlideHorizontal1()
                for (i in 0 until totalImage) {
                    if (index >= size)
                        index = 0
                    val img = list[index]
                    // Each image is a 0.4-second still. There is no black source here, so input
                    // numbers start at 0.
                    input += " -loop 1 -t 0.4 -i $img"
                    // split gives every image five add streams plus out1. The first image also
                    // gets out2, the last gets out3, and middle images get both, for 7, 7 or 8
                    // outputs.
                    filter += if (i == 0) {
                        "[$i:v]scale=$scale,setsar=sar=1/1,fps=25,split=7[stream${i}out1][stream${i}out2][stream${i}add1][stream${i}add2][stream${i}add3][stream${i}add4][stream${i}add5];"
                    } else if (i == totalImage - 1) {
                        "[$i:v]scale=$scale,setsar=sar=1/1,fps=25,split=7[stream${i}out1][stream${i}out3][stream${i}add1][stream${i}add2][stream${i}add3][stream${i}add4][stream${i}add5];"
                    } else {
                        "[$i:v]scale=$scale,setsar=sar=1/1,fps=25,split=8[stream${i}out1][stream${i}out2][stream${i}out3][stream${i}add1][stream${i}add2][stream${i}add3][stream${i}add4][stream${i}add5];"
                    }

                    // Every image except the last gets the transition template with its own slot
                    // and the next one; this adds the [stream(i+1)blended] label. The last image
                    // gets the closing template with its own slot only.
                    if (i < totalImage - 1) {
                        blend += String.format(
                            Locale.US,
                            first,
                            i,
                            i + 1
                        )
                        overlay += "[stream${i}overlaid]" +
                                "[stream${i}overlaid1]" +
                                "[stream${i}overlaid2]" +
                                "[stream${i}overlaid3]" +
                                "[stream${i}overlaid4]" +
                                "[stream${i}overlaid5]" +
                                "[stream${i + 1}blended]"
                    } else {
                        blend += String.format(
                            Locale.US,
                            last,
                            i
                        )
                        overlay += "[stream${i}overlaid]" +
                                "[stream${i}overlaid1]" +
                                "[stream${i}overlaid2]" +
                                "[stream${i}overlaid3]" +
                                "[stream${i}overlaid4]" +
                                "[stream${i}overlaid5]"
                    }
                    index++
                }
                // concat n is 6 labels per image plus one blended label between each adjacent
                // pair: 7 * totalImage - 1, so 3 images give 20. trimStart removes the space that
                // input starts with.
                cmd =
                    """${input} -filter_complex "$filter$blend${overlay}concat=n=${7 * totalImage - 1}:v=1:a=0,format=yuv420p[v]" -map [v] -r 25 -preset ultrafast -y $resultPath""".trimStart()
            }
            7 -> {
                //effect video
                var input = ""
                var overlay = ""
                var filterCmd = ""
                var rotateCmd = ""
                val scale = scaleX
                var index = 0
                val width = widthSelected
                val height = heightSelected
                val endRotate0 = FFmpegCommandC.getRotateOne0()
                val endRotate = FFmpegCommandC.getRotateOne1()
                val rotate0 = FFmpegCommandC.getSecondRotateOne0()
                val rotate = FFmpegCommandC.getSecondRotateOne1()
                // Input 0 is a black source, so image inputs start at 1.
                input = """-f lavfi -i color=black:s=$scale,fps=25"""
                // The second-rotation part starts as a single prefix formatted with the width. It
                // is then extended once for each pair of adjacent images.
                rotateCmd = String.format(Locale.US, rotate0, width)
                val size = list.size
                for (i in 1..totalImage) {
                    if (index >= size)
                        index = 0
                    val img = list[index]
                    input += " -loop 1 -t 0.3 -i $img"
                    // Every image except the last gets the rotate-out template plus a rotation
                    // from slot i into slot i+1. The last image uses only the final rotate
                    // template.
                    if (i < totalImage) {
                        filterCmd += String.format(
                            Locale.US,
                            endRotate0,
                            i,
                            scale,
                            width,
                            height
                        )
                        rotateCmd += String.format(
                            Locale.US,
                            rotate,
                            i + 1,
                            i,
                            width
                        )
                    } else {
                        filterCmd += String.format(
                            Locale.US,
                            endRotate,
                            i,
                            scale,
                            width,
                            height
                        )
                    }
                    // Seven labels per image, so concat n is 7 * totalImage. For example, 2 images
                    // give 14.
                    overlay += "[stream${i}rotating]" + "[stream${i}out3]" + "[stream${i}out4]" + "[stream${i}out5]" + "[stream${i}out6]" + "[stream${i}out7]" + "[stream${i}out8]"
                    index++
                }
                cmd =
                    """${input} -filter_complex "$filterCmd$rotateCmd${overlay}concat=n=${7 * totalImage}:v=1:a=0,format=yuv420p[v]" -map [v] -r 25 -preset ultrafast -y $resultPath"""
            }
            8 -> {
                //effect video
                val duration = 8
                var input = ""
                var overlay = ""
                var filterCmd = ""
                val scale = scaleX
                var index = 0
                var i = 0
                val numDivide = totalImage
                val zoomIn0 = FFmpegCommandC.getFastZoomOut0()
                val zoomIn = FFmpegCommandC.getFastZoomOut1()
                val size = list.size
                while (i < numDivide) {
                    if (index >= size)
                        index = 0
                    val img = list[index]
                    if (i == 0) {
                        // Slot 0 is read as an 8-second loop and formatted with the first
                        // template. Later slots are read with -loop 0 and formatted with the
                        // second template.
                        input += " -loop 1 -t $duration -i $img"
                        filterCmd += String.format(
                            Locale.US,
                            zoomIn0,
                            i, scale
                        )
                    } else {
                        input += " -loop 0 -i $img"
                        filterCmd += String.format(
                            Locale.US,
                            zoomIn,
                            i, scale
                        )
                    }
                    overlay += "[v${i}]"
                    index++
                    i += 1
                }
                // Output is 30 fps, while themes 0 to 7 use 25. trimStart removes the leading
                // space of input.
                cmd =
                    """$input -filter_complex "${filterCmd}${overlay}concat=n=${numDivide}:v=1:a=0,format=yuv420p[v]" -map [v] -r 30 -preset ultrafast -y $resultPath""".trimStart()
            }
            9 -> {
                //zoomOutAndSlide
                var input = ""
                var overlay = ""
                var filter = ""
                val scale = scaleX
                var index = 0
                var i = 0
                val numDivide = totalImage
                // A single template, formatted with i and WxH, is used for every slot.
                val zoomIn0 = FFmpegCommandC.getSlideFromTopAndRoomOut()
                val size = list.size
                while (i < numDivide) {
                    if (index >= size)
                        index = 0
                    val img = list[index]
                    input += " -loop 0 -i $img"
                    filter += String.format(
                        Locale.US,
                        zoomIn0,
                        i, scale
                    )
                    overlay += "[v${i}]"
                    index++
                    i += 1
                }
                cmd =
                    """$input -filter_complex "${filter}${overlay}concat=n=${numDivide}:v=1:a=0,format=yuv420p[v]" -map [v] -r 30 -preset ultrafast -y $resultPath""".trimStart()
            }
            10 -> {
                //NextImageSoFast
                val duration = 3
                var input = ""
                var overlay = ""
                var filter = ""
                val scale = scaleX
                var index = 0
                var i = 0
                val numDivide = totalImage
                val scale0 = FFmpegCommandC.getNextImageSoFast0()
                val scale1 = FFmpegCommandC.getNextImageSoFast1()
                val scale2 = FFmpegCommandC.getNextImageSoFast2()
                val size = list.size
                while (i < numDivide) {
                    if (index >= size)
                        index = 0
                    val img = list[index]
                    // Slot 0 lasts duration - 0.3, which is 2.7 s. The listed slots last 0.7 s,
                    // and all other slots 0.3 s, including every slot after 26.
                    when (i) {
                        0 -> {
                            input += " -loop 1 -t ${duration - 0.3} -i $img"
                            filter += String.format(
                                Locale.US,
                                scale0,
                                i, scale
                            )
                        }
                        1, 2, 5, 17, 13, 14, 25, 26 -> {
                            input += " -loop 1 -t ${0.7} -i $img"
                            filter += String.format(
                                Locale.US,
                                scale1,
                                i, scale
                            )
                        }

                        else -> {
                            input += " -loop 1 -t 0.3 -i $img"
                            filter += String.format(
                                Locale.US,
                                scale2,
                                i, scale
                            )
                        }
                    }
                    overlay += "[v$i]"
                    index++
                    i += 1
                }
                cmd =
                    """$input -filter_complex "${filter}${overlay}concat=n=${numDivide}:v=1:a=0,format=yuv420p[v]" -map [v] -r 30 -preset ultrafast -y $resultPath""".trimStart()
            }
        }
        return cmd
    }

    /**
     * From here on, each member forwards to FFmpegCommandC on every access. Nothing is cached, so
     * every read is a JNI call.
     */
    @JvmStatic
    val CCC: String
        get() = FFmpegCommandC.getCCC()

    @JvmStatic
    fun getDataLottieTransition(): String = FFmpegCommandC.getDataLottieTransition()

    @JvmStatic
    val linkBg: String
        get() = FFmpegCommandC.getLinkBg()

    @JvmStatic
    val linkDataEffectLottie: String
        get() = FFmpegCommandC.getLinkDataEffectLottie()

    @JvmStatic
    val linkFont: String
        get() = FFmpegCommandC.getLinkFont()

    @JvmStatic
    val linkGetDataFrameVideoVip: String
        get() = FFmpegCommandC.getLinkGetDataFrameVideoVip()

    @JvmStatic
    val linkGetDataFrameVideoVipBackup: String
        get() = FFmpegCommandC.getLinkGetDataFrameVideoVipBackup()

    @JvmStatic
    val linkIcon: String
        get() = FFmpegCommandC.getLinkIcon()

    @JvmStatic
    val linkShape: String
        get() = FFmpegCommandC.getLinkShape()

    @JvmStatic
    val linkSticker: String
        get() = FFmpegCommandC.getLinkSticker()

    @JvmStatic
    val linkTemplate: String
        get() = FFmpegCommandC.getLinkTemplate()

    /**
     * Returns the key exactly as the native getter gives it.
     */
    @JvmStatic
    fun getUnzipKey(): String = FFmpegCommandC.getUnzipKey()

    @JvmStatic
    fun getUnzipTemplateVideoKey(): String = FFmpegCommandC.getUnzipTemplateVideoKey()

    /**
     * One wrapper per native animation string, with the same name and no arguments or formatting.
     */
    @JvmStatic
    fun getAnimationStringAfadeandshaking(): String = FFmpegCommandC.getAnimationStringAfadeandshaking()

    @JvmStatic
    fun getAnimationStringAfadeandzoomin(): String = FFmpegCommandC.getAnimationStringAfadeandzoomin()

    @JvmStatic
    fun getAnimationStringAfadeandzoomout(): String = FFmpegCommandC.getAnimationStringAfadeandzoomout()

    @JvmStatic
    fun getAnimationStringAdefault(): String = FFmpegCommandC.getAnimationStringAdefault()

    @JvmStatic
    fun getAnimationStringAmarkfromleft(): String = FFmpegCommandC.getAnimationStringAmarkfromleft()

    @JvmStatic
    fun getAnimationStringAmarkfromright(): String = FFmpegCommandC.getAnimationStringAmarkfromright()

    @JvmStatic
    fun getAnimationStringAmarkfromtop(): String = FFmpegCommandC.getAnimationStringAmarkfromtop()

    @JvmStatic
    fun getAnimationStringAmarkfrombottom(): String = FFmpegCommandC.getAnimationStringAmarkfrombottom()

    @JvmStatic
    fun getAnimationStringAmarkcircleout(): String = FFmpegCommandC.getAnimationStringAmarkcircleout()

    @JvmStatic
    fun getAnimationStringAFadein(): String = FFmpegCommandC.getAnimationStringAFadein()

    @JvmStatic
    fun getAnimationStringAmark2diagonal(): String = FFmpegCommandC.getAnimationStringAmark2diagonal()

    @JvmStatic
    fun getAnimationStringAmark2horizontal(): String = FFmpegCommandC.getAnimationStringAmark2horizontal()

    @JvmStatic
    fun getAnimationStringAmark2vertical(): String = FFmpegCommandC.getAnimationStringAmark2vertical()

    @JvmStatic
    fun getAnimationStringAmark4horizontal(): String = FFmpegCommandC.getAnimationStringAmark4horizontal()

    @JvmStatic
    fun getAnimationStringAmark4vertical(): String = FFmpegCommandC.getAnimationStringAmark4vertical()

    @JvmStatic
    fun getAnimationStringAfadeandrotate(): String = FFmpegCommandC.getAnimationStringAfadeandrotate()

    @JvmStatic
    fun getAnimationStringAfadeandrotateandzoomin(): String = FFmpegCommandC.getAnimationStringAfadeandrotateandzoomin()

    @JvmStatic
    fun getAnimationStringAfadeandrotateandzoomout(): String = FFmpegCommandC.getAnimationStringAfadeandrotateandzoomout()

    @JvmStatic
    fun getAnimationStringAfadeandrotateandslidefromleft(): String = FFmpegCommandC.getAnimationStringAfadeandrotateandslidefromleft()

    @JvmStatic
    fun getAnimationStringAfadeandrotateandslidefromright(): String = FFmpegCommandC.getAnimationStringAfadeandrotateandslidefromright()

    @JvmStatic
    fun getAnimationStringAfadeandrotateandslidefromtop(): String = FFmpegCommandC.getAnimationStringAfadeandrotateandslidefromtop()

    @JvmStatic
    fun getAnimationStringAfadeandrotateandslidefrombottom(): String = FFmpegCommandC.getAnimationStringAfadeandrotateandslidefrombottom()

    @JvmStatic
    fun getAnimationStringAfadeandrotateandslidefromtopright(): String = FFmpegCommandC.getAnimationStringAfadeandrotateandslidefromtopright()

    @JvmStatic
    fun getAnimationStringAfadeandrotateandslidefromtopleft(): String = FFmpegCommandC.getAnimationStringAfadeandrotateandslidefromtopleft()

    @JvmStatic
    fun getAnimationStringAfadeandrotateandslidefrombottomleft(): String = FFmpegCommandC.getAnimationStringAfadeandrotateandslidefrombottomleft()

    @JvmStatic
    fun getAnimationStringAfadeandrotateandslidefrombottomright(): String = FFmpegCommandC.getAnimationStringAfadeandrotateandslidefrombottomright()

    @JvmStatic
    fun getAnimationStringAfadeandslidefromleft(): String = FFmpegCommandC.getAnimationStringAfadeandslidefromleft()

    @JvmStatic
    fun getAnimationStringAfadeandslidefromright(): String = FFmpegCommandC.getAnimationStringAfadeandslidefromright()

    @JvmStatic
    fun getAnimationStringAfadeandslidefromtop(): String = FFmpegCommandC.getAnimationStringAfadeandslidefromtop()

    @JvmStatic
    fun getAnimationStringAfadeandslidefrombottom(): String = FFmpegCommandC.getAnimationStringAfadeandslidefrombottom()

    @JvmStatic
    fun getAnimationStringAfadeandslidefromtopright(): String = FFmpegCommandC.getAnimationStringAfadeandslidefromtopright()

    @JvmStatic
    fun getAnimationStringAfadeandslidefromtopleft(): String = FFmpegCommandC.getAnimationStringAfadeandslidefromtopleft()

    @JvmStatic
    fun getAnimationStringAfadeandslidefrombottomleft(): String = FFmpegCommandC.getAnimationStringAfadeandslidefrombottomleft()

    @JvmStatic
    fun getAnimationStringAfadeandslidefrombottomright(): String = FFmpegCommandC.getAnimationStringAfadeandslidefrombottomright()

    @JvmStatic
    fun getAnimationStringArotateandslidefromleft(): String = FFmpegCommandC.getAnimationStringArotateandslidefromleft()

    @JvmStatic
    fun getAnimationStringArotateandslidefromright(): String = FFmpegCommandC.getAnimationStringArotateandslidefromright()

    @JvmStatic
    fun getAnimationStringArotateandslidefromtop(): String = FFmpegCommandC.getAnimationStringArotateandslidefromtop()

    @JvmStatic
    fun getAnimationStringArotateandslidefrombottom(): String = FFmpegCommandC.getAnimationStringArotateandslidefrombottom()

    @JvmStatic
    fun getAnimationStringArotateandslidefromtopright(): String = FFmpegCommandC.getAnimationStringArotateandslidefromtopright()

    @JvmStatic
    fun getAnimationStringArotateandslidefromtopleft(): String = FFmpegCommandC.getAnimationStringArotateandslidefromtopleft()

    @JvmStatic
    fun getAnimationStringArotateandslidefrombottomleft(): String = FFmpegCommandC.getAnimationStringArotateandslidefrombottomleft()

    @JvmStatic
    fun getAnimationStringArotateandslidefrombottomright(): String = FFmpegCommandC.getAnimationStringArotateandslidefrombottomright()

    @JvmStatic
    fun getAnimationStringArotateandzoomin(): String = FFmpegCommandC.getAnimationStringArotateandzoomin()

    @JvmStatic
    fun getAnimationStringArotateandzoomout(): String = FFmpegCommandC.getAnimationStringArotateandzoomout()

    /**
     * The slide group and every wrapper after it follow the same one-to-one pattern. Adding an
     * animation means adding both a native getter and a wrapper with a matching name.
     */
    @JvmStatic
    fun getAnimationStringAslidefromleft(): String = FFmpegCommandC.getAnimationStringAslidefromleft()

    @JvmStatic
    fun getAnimationStringAslidefromright(): String = FFmpegCommandC.getAnimationStringAslidefromright()

    @JvmStatic
    fun getAnimationStringAslidefromtop(): String = FFmpegCommandC.getAnimationStringAslidefromtop()

    @JvmStatic
    fun getAnimationStringAslidefrombottom(): String = FFmpegCommandC.getAnimationStringAslidefrombottom()

    @JvmStatic
    fun getAnimationStringAslidefromtopright(): String = FFmpegCommandC.getAnimationStringAslidefromtopright()

    @JvmStatic
    fun getAnimationStringAslidefromtopleft(): String = FFmpegCommandC.getAnimationStringAslidefromtopleft()

    @JvmStatic
    fun getAnimationStringAslidefrombottomleft(): String = FFmpegCommandC.getAnimationStringAslidefrombottomleft()

    @JvmStatic
    fun getAnimationStringAslidefrombottomright(): String = FFmpegCommandC.getAnimationStringAslidefrombottomright()
}
