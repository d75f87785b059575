/*
 * Previews a template's demo video and offers a button that either opens the template in
 * DetailActivity or downloads it first. The constructor records already-downloaded files on the
 * model, wires the player and button, and sets the button label and progress bar from the model's
 * state. It then starts playing whatever model.uri returns. DownloadTask callbacks swap the
 * progress bar and the button as the download runs or ends, and the show overloads can replace the
 * video source before display. Closing the dialog, or leaving for DetailActivity, stops playback
 * through stopVideo.
 */
package com.galnetor.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.galnetor.BaseActivity;
import com.galnetor.DetailActivity;
import com.galnetor.R;
import com.galnetor.comon.Utils;
import com.galnetor.core.DownloadTask;
import com.galnetor.models.RemoteModel;
import com.galnetor.utils.FileAppUtils;

import java.io.File;
import java.util.Objects;

public class PreviewVideoDialog {

  private Dialog dialog;

  private VideoView videoView;
  private AppCompatActivity context;

  public PreviewVideoDialog(final BaseActivity context, final RemoteModel model) {

    // Each downloaded file whose name appears inside the model's demo or base video name is stored
    // as the local path for that video, so a later matching file overwrites an earlier one. A null
    // array leaves both paths as they were.
    File[] files = FileAppUtils.videoDownloaded(context);
    if (files != null) {
      for (File file : files) {
        String name = file.getName();

        if (model.getDemoVideoName().contains(name)) {
          model.downloadedDemoVideo = file.getPath();
        }

        if (model.getBaseVideoName().contains(name)) {
          model.downloadedBaseVideo = file.getPath();
        }
      }
    }

    dialog = new Dialog(context);
    Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(R.layout.dialog_preview_video);
    dialog.setCancelable(true);

    final ImageView imClose = dialog.findViewById(R.id.im_close);
    final ImageView imReplay = dialog.findViewById(R.id.im_replay);
    final View viewBg = dialog.findViewById(R.id.v_bg);
    final Button btnUseDownload = dialog.findViewById(R.id.btn_use_download);


    imReplay.setVisibility(View.GONE);
    viewBg.setVisibility(View.GONE);

    videoView = dialog.findViewById(R.id.video_view);
    final ProgressBar prLoading = dialog.findViewById(R.id.pr_loading);
    final ProgressBar progressBar = dialog.findViewById(R.id.progressBar);

    btnUseDownload.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // canUse is checked at tap time, so if a download finishes while the dialog is open, the
        // next tap opens the editor.
        if (model.canUse()) {
          stopVideo();
          dialog.dismiss();
          Intent intent = new Intent(context, DetailActivity.class);
          // The whole model, including the local paths filled in above, travels as a JSON string;
          // 1003 is the request code under which the caller receives its result.
          intent.putExtra("EXTRA_REMOTE", new Gson().toJson(model));
          context.startActivityForResult(intent, 1003);
          context.showInterstitialFirstPage();
        } else {
          if (!Utils.isConnect(context)) {
            new AlertDialog.Builder(context).setTitle(R.string.notification).setMessage(R.string.check_connect)
                .setCancelable(false)
                .setPositiveButton("OK", null)
                .setIcon(R.drawable.lostinternet)
                .show();
          }else {
            // The progress bar is shown and the button hidden right after the task starts. onDone
            // relabels and reshows the button, while onFail also hides the progress bar so the
            // user can retry.
            new DownloadTask(context, progressBar, model, new DownloadTask.CallBack() {
              @Override
              public void onDone() {
                btnUseDownload.setText(context.getString(R.string.use));
                btnUseDownload.setVisibility(View.VISIBLE);
              }

              @Override
              public void onFail() {
                progressBar.setVisibility(View.GONE);
                btnUseDownload.setVisibility(View.VISIBLE);
              }
            }).execute();

            progressBar.setVisibility(View.VISIBLE);
            btnUseDownload.setVisibility(View.GONE);
          }
        }
      }
    });

    videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
      @Override
      public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
          prLoading.setVisibility(View.GONE);
          return true;
        }
        return false;
      }
    });

    videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
      @Override
      public void onCompletion(MediaPlayer mp) {

        imReplay.setVisibility(View.VISIBLE);
        viewBg.setVisibility(View.VISIBLE);
      }
    });

    imClose.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        stopVideo();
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


    if (model.canUse()) {
      btnUseDownload.setText(context.getString(R.string.use));
    } else {
      btnUseDownload.setText(context.getString(R.string.download));
    }

    // The progress bar follows the model's isLoading flag, so a model already marked as loading
    // opens with the bar visible.
    if (model.isLoading) {
      progressBar.setVisibility(View.VISIBLE);
    } else {
      progressBar.setVisibility(View.GONE);
    }

    // model.uri can return a String path, played with setVideoPath; any other value is cast to Uri
    // and played with setVideoURI.
    Object uri = model.uri(context);
    if (uri instanceof String) {
      videoView.setVideoPath((String) uri);
    } else {
      videoView.setVideoURI((android.net.Uri) uri);
    }
    videoView.requestFocus();
    videoView.start();
  }

  public void show() {
    if (dialog != null) {
      dialog.show();
    }
  }

  public void show(Uri uri) {

    // Replaces the source set in the constructor and restarts playback before showing.
    videoView.setVideoURI(uri);
    videoView.requestFocus();
    videoView.start();

    if (dialog != null) {
      dialog.show();
    }
  }

  public void show(String path) {
    videoView.setVideoPath(path);
    videoView.requestFocus();
    videoView.start();
    if (dialog != null) {
      dialog.show();
    }
  }

  void stopVideo() {
    if (videoView != null) {
      videoView.stopPlayback();
      Log.e("onBackPressed", "onBackPressed preview: vao day");
    }
  }

}
