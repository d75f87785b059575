/*
 * Plays a video from a URI string inside a popup with a loading spinner, a replay overlay and a
 * close button. Playback starts in the constructor, before show, so the video begins loading as
 * soon as the dialog object exists. The media listeners drive the overlay: the first rendered
 * frame hides the spinner, and completion or an unknown error reveals the replay button. Replay
 * restarts playback and hides the overlay again.
 */
package com.galnetor.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.galnetor.R;

import java.util.Objects;

public class PreviewMyVideoDialog {

  private Dialog dialog;

  private VideoView videoView;

  public PreviewMyVideoDialog(final Context context, String uri) {
    dialog = new Dialog(context);
    Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(R.layout.dialog_preview_myvideo);
    dialog.setCancelable(true);

    Button btnClose = dialog.findViewById(R.id.btn_close);
    final ImageView imReplay = dialog.findViewById(R.id.im_replay);
    final View viewBg = dialog.findViewById(R.id.v_bg);

    imReplay.setVisibility(View.GONE);
    viewBg.setVisibility(View.GONE);

    videoView = dialog.findViewById(R.id.video_view);
    final ProgressBar prLoading = dialog.findViewById(R.id.pr_loading);

    videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
      @Override
      public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Returning true only for the first-frame event marks it handled; other info codes fall
        // through to default handling.
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
          prLoading.setVisibility(View.GONE);
          return true;
        }
        return false;
      }
    });

    videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
      @Override
      public boolean onError(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
          videoView.stopPlayback();

          new AlertDialog.Builder(context).setTitle(R.string.notification).setMessage(R.string.warming_play_error_info)
              .setCancelable(false).setPositiveButton("OK", null)
              .setIcon(R.drawable.play)
              .show();

          imReplay.setVisibility(View.VISIBLE);

        }
        // Returning true for every error marks it handled, which keeps VideoView from showing its
        // own error dialog and from calling the completion listener. Only unknown errors stop
        // playback and show the alert, and they reveal the replay button without the dark
        // background that completion adds.
        return true;
      }
    });

    videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
      @Override
      public void onCompletion(MediaPlayer mp) {

        imReplay.setVisibility(View.VISIBLE);
        viewBg.setVisibility(View.VISIBLE);
      }
    });

    btnClose.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        videoView.stopPlayback();
        videoView.clearAnimation();
        // Clearing the URI after stopping detaches the video source before the dialog goes away.
        videoView.setVideoURI(null);
        dialog.dismiss();
      }
    });

    imReplay.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        videoView.start();
        imReplay.setVisibility(View.GONE);
        viewBg.setVisibility(View.GONE);
      }
    });

    videoView.setVideoURI(Uri.parse(uri));
    videoView.requestFocus();
    videoView.start();
  }

  public void show() {
    if (dialog != null) {
      dialog.show();
    }
  }


}
