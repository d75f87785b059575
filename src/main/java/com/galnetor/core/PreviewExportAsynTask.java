/*
 * Renders an intro video with mobile-ffmpeg from an IntroModel passed to execute. A preview model
 * is handed straight to IntroQuery.introType. Otherwise the output size comes from typeExport, and
 * one of three command paths runs. With music, the audio is trimmed from the start offset and
 * muxed onto a muted, rescaled render. With mute set, a muted render runs alone. Otherwise the
 * video is rescaled, with a speed change when speed is not 1. The output file is kept only when
 * FFmpeg returns 0, and its path or null is delivered to the callback set by setCallBack.
 */
package com.galnetor.core;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.arthenica.mobileffmpeg.FFmpeg;
import com.arthenica.mobileffmpeg.FFprobe;
import com.arthenica.mobileffmpeg.MediaInformation;
import com.galnetor.comon.Utils;
import com.galnetor.ffmpeg.BuildQueryFfmpeg;
import com.galnetor.ffmpeg.IntroQuery;
import com.galnetor.models.IntroModel;
import com.galnetor.utils.FileUtils;

import java.io.File;
import java.util.Date;
import java.util.Locale;

public class PreviewExportAsynTask extends AsyncTask<Object, Void, String> {
    private Context context;
    private CallBack callBack;

    public PreviewExportAsynTask(Context context) {
        this.context = context;
    }

    public interface CallBack {
        void onResult(String str);
    }

    /**
     * Runs two FFmpeg passes: a muted, rescaled render into a temp file, then a mux of that video
     * with the audio file into fileIntro. Returns the return code of the last command run, where 0
     * means success. The second pass only runs when the first returns 0.
     */
    public int addAudioToVideo(String drawable, String fileIntro, String videoPreview, String demensionVideo, float speedScale, boolean isCutAudio, int typeDefinition) {
        int rc;

        // The temp name is fixed, so each call overwrites the previous temp video.
        String tempVideo = FileUtils.getPathSavePictureTemp(context) + "/" + "tempVideoAudio.mp4";

        String commandPreview = String.format(Locale.US, BuildQueryFfmpeg.cmdMuteIntro(), videoPreview, demensionVideo, tempVideo, speedScale);
        // Quality 1 keeps the template's "-crf 1 " option, and every other quality removes it from
        // the command. The same rule is applied to each template in this class.
        if (typeDefinition != 1) {
            commandPreview = commandPreview.replaceAll("-crf 1 ", "");
        }
        Log.e("cmdCreatePreview", "cmdCreatePreview: " + commandPreview);
        rc = FFmpeg.execute(commandPreview);

        if (rc == 0) {
            MediaInformation mediaInfoAudio = null;
            mediaInfoAudio = FFprobe.getMediaInformation(tempVideo);

            // When FFprobe reports a duration and isCutAudio is set, -t cuts the output to the
            // video's length. Otherwise the video is looped with -stream_loop -1, and -shortest
            // ends the output when the audio ends.
            if (mediaInfoAudio != null && !TextUtils.isEmpty(mediaInfoAudio.getDuration())) {
                if (isCutAudio) {
                    String[] combineAudioToSong = new String[]{"-i", tempVideo, "-i", drawable, "-map", "0:v", "-map", "1:a", "-c:v", "copy", "-c:a", "libmp3lame", "-t", mediaInfoAudio.getDuration(), "-y", fileIntro};
                    Log.e("cmdAddAudioToVideo", "cmdAddAudioToVideo: " + TextUtils.join(" ", combineAudioToSong));
                    rc = FFmpeg.execute(combineAudioToSong);
                } else {
                    String loopMusic = "-stream_loop -1 -i \"" + tempVideo + "\" -i \"" + drawable + "\" -shortest -map 0:v -map 1:a -c:v copy -c:a libmp3lame " + fileIntro;
                    Log.e("cmdAddAudioToVideo", "cmdAddAudioToVideo: " + loopMusic);
                    rc = FFmpeg.execute(loopMusic);
                }

            } else {
                // Without a known duration, the streams are muxed with no -t limit.
                String[] combineAudioToSong = new String[]{"-i", tempVideo, "-i", drawable, "-map", "0:v", "-map", "1:a", "-c:v", "copy", "-c:a", "libmp3lame", "-y", fileIntro};
                Log.e("cmdAddAudioToVideo", "cmdAddAudioToVideo: " + TextUtils.join(" ", combineAudioToSong));
                rc = FFmpeg.execute(combineAudioToSong);
            }
        }

        return rc;
    }

    /**
     * Trims the audio starting at the given offset. The stream is copied unchanged unless the type
     * is mp3, which is re-encoded with libmp3lame. The type check ignores case, so "MP3" also
     * counts. If FFmpeg fails, the original path is returned, so the caller goes on with the
     * untrimmed audio.
     */
    public String cutAudio(String audio, String timeMilisecond, String typeAudio) {
        int rs;
        String codecAudio = "copy";
        if (typeAudio.toLowerCase().equals("mp3"))
            codecAudio = "libmp3lame";

        String fileNameAudio = FileUtils.getPathSavePictureTemp(context) + "/audiotemp." + typeAudio;

        String[] cutAudio = new String[]{
                "-i", audio, "-ss", "" + timeMilisecond, "-c:a",
                codecAudio, "-y", fileNameAudio};
        Log.e("commandCutAudio", "cmdCreatePreview: " + TextUtils.join(" ", cutAudio));
        rs = FFmpeg.execute(cutAudio);
        if (rs == 0) {
            return fileNameAudio;
        }

        return audio;
    }

    @Override
    protected String doInBackground(Object... objects) {
        // The first argument to execute must be an IntroModel, or this cast throws.
        IntroModel model = (IntroModel) objects[0];
        String tempFileAudio = null;
        int time = model.timeStartMusic;

        Uri uriMusic = model.music;

        if (model.preview)
            return IntroQuery.introType(model, context);

        String videoPreview = model.previewVideoPath;
        String demensionVideo;
        // typeExport 0 maps to 640x360 and 1 maps to 1280x720. Any other value, including negative
        // ones, maps to 1920x1080.
        if (model.typeExport == 0) {
            demensionVideo = "640x360";
        } else if (model.typeExport == 1) {
            demensionVideo = "1280x720";
        } else {
            demensionVideo = "1920x1080";
        }

        int typeDefinition = model.quality;

        int rc = -1;
        String url = null;
        boolean isMute = model.mute;

        boolean omittedAudio = model.model.intoMuted;

        // A millisecond timestamp in the name keeps separate exports from overwriting each other.
        String fileIntro = FileUtils.getPathSavePictureEnd(context) + "/intro" + new Date().getTime() + ".mp4";

        // speedScale is the inverse of speed, for example speed 2 gives 0.5. It is passed to the
        // templates alongside speed.
        float speedScale = 1.0f / model.speed;
        boolean isCutAudio = model.cbCutMusic;
        String commandPreview = "";
        if (uriMusic != null) {
            // The Uri's path is used as a file path. If no file exists there, the audio is assumed
            // to be mp3, which selects the libmp3lame codec in cutAudio.
            String fileAudio = uriMusic.getPath();
            File file = new File(fileAudio);
            String typeAudio;
            if (file.exists())
                typeAudio = Utils.getExtensionFromPath(fileAudio);
            else
                typeAudio = "mp3";
            // The start offset is given in milliseconds and converted to the time string that -ss
            // receives.
            String timeMilisecond = Utils.getTimeFromMilisecond(time);
            tempFileAudio = cutAudio(fileAudio, timeMilisecond, typeAudio);
            if (!TextUtils.isEmpty(tempFileAudio)) {
                rc = addAudioToVideo(tempFileAudio, fileIntro, videoPreview, demensionVideo, speedScale, isCutAudio, typeDefinition);
            }
        } else if (isMute || omittedAudio) {
            commandPreview = String.format(Locale.US, BuildQueryFfmpeg.cmdMuteIntro(), videoPreview, demensionVideo, fileIntro, speedScale);
            if (typeDefinition != 1) {
                commandPreview = commandPreview.replaceAll("-crf 1 ", "");
            }
            Log.e("cmdCreatePreview", "cmdCreatePreview: " + commandPreview);
            rc = FFmpeg.execute(commandPreview);
        } else {
            // Speed 1 uses the plain scaling template. Any other speed uses the template that also
            // takes speedScale and speed.
            if (model.speed == 1) {
                commandPreview = String.format(Locale.US, BuildQueryFfmpeg.cmdScaleIntro(), videoPreview, demensionVideo, fileIntro);
            } else {
                commandPreview = String.format(Locale.US, BuildQueryFfmpeg.cmdScaleIntroAndChangeSpeed(), videoPreview, demensionVideo, speedScale, model.speed, fileIntro);
            }
            if (typeDefinition != 1) {
                commandPreview = commandPreview.replaceAll("-crf 1 ", "");
            }
            Log.e("cmdCreatePreview", "cmdCreatePreview: " + commandPreview);
            rc = FFmpeg.execute(commandPreview);
        }

        // rc stays -1 if no command ran. Any non-zero code deletes the output file and returns
        // null.
        if (rc == 0) {
            url = fileIntro;
        } else {
            FileUtils.deleteFile(fileIntro);
        }
        return url;
    }

    protected void onPostExecute(String str) {
        super.onPostExecute(str);
        // setCallBack must have been called before the task finishes, since the result is passed
        // straight to callBack.
        callBack.onResult(str);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

}
