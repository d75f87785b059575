/*
 * Holds shared sizes and flags for video output and editing, plus two builders of FFmpeg argument
 * arrays. The width and height pairs cover landscape (640x360 up to 1920x1080), square and
 * portrait shapes at a default, HD and FHD level.
 */
package com.selvolor.outrovideo.textanimation.utils;

public class Constants {
    /**
     * This is the only field that is not final, so code anywhere can change it at runtime and
     * every later reader sees the new value.
     */
    public static int BORDER_WIDTH = 5;
    public static final int FRAMES_COUNT_PER_SECOND = 30;
    public static final int HEIGHT_DEFAULT = 360;
    public static final int HEIGHT_DEFAULT_FHD = 1080;
    public static final int HEIGHT_DEFAULT_HD = 720;
    public static final int HEIGHT_DEFAULT_SQUARE = 480;
    public static final int HEIGHT_DEFAULT_SQUARE_FHD = 1920;
    public static final int HEIGHT_DEFAULT_SQUARE_HD = 1080;
    public static final int HEIGHT_PORTRAIT_DEFAULT = 640;
    public static final int HEIGHT_PORTRAIT_DEFAULT_FHD = 1920;
    public static final int HEIGHT_PORTRAIT_DEFAULT_HD = 1280;
    public static final int MAX_IMAGE_SELECTED = 60;
    public static final String ORIENTATION_ROTATE_180 = "180";
    public static final String ORIENTATION_ROTATE_270 = "270";
    public static final String ORIENTATION_ROTATE_90 = "90";
    public static final int STICKER_BTN_HALF_SIZE = 40;
    public static final int STICKER_BTN_HALF_SIZE_TAB = 25;
    public static final String VIDEO_EDITOR_FOLDER = "VIDEO_EDITOR_FOLDER";
    public static final int WIDTH_DEFAULT = 640;
    public static final int WIDTH_DEFAULT_FHD = 1920;
    public static final int WIDTH_DEFAULT_HD = 1280;
    public static final int WIDTH_DEFAULT_SQUARE = 480;
    public static final int WIDTH_DEFAULT_SQUARE_FHD = 1920;
    public static final int WIDTH_DEFAULT_SQUARE_HD = 1080;
    public static final int WIDTH_PORTRAIT_DEFAULT = 360;
    public static final int WIDTH_PORTRAIT_DEFAULT_FHD = 1080;
    public static final int WIDTH_PORTRAIT_DEFAULT_HD = 720;

    /**
     * Builds arguments that read inputPath, keep the span from startTime to endTime, encode the
     * audio with audioCodec and write to outputPath. Because -ss and -to follow -i, FFmpeg applies
     * them while decoding rather than seeking in the input.
     */
    public static String[] getCmdAddSoundFFmpeg(String inputPath, String startTime, String endTime, String outputPath, String audioCodec) {
        // Both the input path and the output path are passed bare as separate arguments, so
        // paths containing spaces are handled the same way for input and output.
        return new String[]{"-i", inputPath, "-ss", startTime + "", "-to", endTime, "-c:a", audioCodec, outputPath};
    }

    /**
     * Same layout without trimming: the whole input is processed with the audio codec set to
     * audioCodec.
     */
    public static String[] getCopyAudioFFmpeg(String inputPath, String outputPath, String audioCodec) {
        return new String[]{"-i", inputPath, "-c:a", audioCodec, outputPath};
    }
}
