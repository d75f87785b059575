/*
 * Previews a finished video file whose path arrives in the launching intent under "ARG_OBJECT",
 * and lets the user save it to the gallery, share it, replay it or discard it. onCreate loads the
 * video without starting it and shows the replay overlay, so playback begins only from the replay
 * button, and reaching the end of the video brings the overlay back. Save returns result 1001 and
 * keeps the file, while the back button returns 1002 and deletes it. System back also deletes the
 * file when a path is set.
 */
package com.galnetor;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import com.galnetor.comon.AddToGalleryListener;
import com.galnetor.comon.Utils;
import com.galnetor.models.IntroModel;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.io.File;

public class ExportActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout btnSave;
	private ImageButton imBack;
	private VideoView videoViewExport;
	private ImageView imPlay;
	private LinearLayout btnShare;
	/**
	 * Set once in onCreate from the intent extra, then read by deleteFile, save, share and replay.
	 */
	private String videoPath;
	private CompositeDisposable compositeDisposable = new CompositeDisposable();
	private IntroModel intro;
	private View imReplay, vBg;
	RelativeLayout adMobView;

	/**
	 * Removes the exported file at videoPath. It does nothing when the path is null or empty or no
	 * file exists there, and the result of delete is not checked.
	 */
	void deleteFile() {
		if (!TextUtils.isEmpty(videoPath)) {
			File file = new File(videoPath);
			if (file.exists()) {
				file.delete();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Clears any loading dialog, such as the one shown before sharing, when a started activity
		// returns a result.
		dismissDialog();
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		Log.e("onBackPressed", "onBackPressed: vao day");
		stopVideo();
		// With a path set, the file is deleted and the screen closed directly, so
		// super.onBackPressed is skipped and no result code is set.
		if (!TextUtils.isEmpty(videoPath)) {
			deleteFile();
			finish();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_save:
				showDialog(getString(R.string.loading));
				Utils.addVideoToGallery(videoPath, mContext, new AddToGalleryListener() {
					@Override
					public void conpleteAddToGallery(String path, Uri url) {

					}
				});
				Toast.makeText(mContext, getString(R.string.save_success), Toast.LENGTH_SHORT).show();
				stopVideo();
				dismissDialog();
				// 1001 tells the caller the video was kept, while the back button sends 1002 after
				// deleting the file.
				setResult(1001);
				showInterstitialFull();
				finish();
				break;
			case R.id.btn_back:
				setResult(1002);
				stopVideo();
				deleteFile();
				finish();
				break;
			case R.id.im_play: {
				imPlay.setVisibility(View.GONE);
				break;
			}
			case R.id.btn_share:
				showDialog(getString(R.string.loading));
				Utils.shareVideo(this, videoPath);
				break;
			case R.id.im_replay: {
				Uri uri = Uri.parse(videoPath);
				videoViewExport.setVideoURI(uri);
				videoViewExport.requestFocus();
				videoViewExport.start();
				vBg.setVisibility(View.GONE);
				imReplay.setVisibility(View.GONE);

				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_export);
		btnSave = (LinearLayout) findViewById(R.id.btn_save);
		imBack = (ImageButton) findViewById(R.id.btn_back);
		videoViewExport = (VideoView) findViewById(R.id.video_view_export);
		imPlay = (ImageView) findViewById(R.id.im_play);
		btnShare = (LinearLayout) findViewById(R.id.btn_share);
		videoViewExport.setVisibility(View.VISIBLE);
		imReplay = findViewById(R.id.im_replay);
		vBg = findViewById(R.id.v_bg);
		imReplay.setVisibility(View.VISIBLE);
		vBg.setVisibility(View.VISIBLE);
		Intent intent = getIntent();
		videoPath = intent.getStringExtra("ARG_OBJECT");
		Uri uri = Uri.parse(videoPath);
		videoViewExport.setVideoURI(uri);
		videoViewExport.requestFocus();
		// Keeps the freshly loaded video from playing until the replay button is tapped.
		videoViewExport.stopPlayback();
		videoViewExport.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				imReplay.setVisibility(View.VISIBLE);
				vBg.setVisibility(View.VISIBLE);
			}
		});
		videoViewExport.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				if (what == 1) //cannot play video
				{
					videoViewExport.stopPlayback();
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
					alertDialog.setTitle(R.string.notification).setMessage(R.string.warming_play_error).setCancelable(false).setPositiveButton("OK", null).setIcon(R.drawable.play).show();
					imReplay.setVisibility(View.VISIBLE);

				}
				// Returning true marks every error as handled, so VideoView's default error
				// handling does not also run.
				return true;
			}
		});

		imPlay.setVisibility(View.GONE);
		btnSave.setOnClickListener(this);
		imBack.setOnClickListener(this);
		imPlay.setOnClickListener(this);
		btnShare.setOnClickListener(this);
		imReplay.setOnClickListener(this);
		adMobView = findViewById(R.id.adMobView);
		initAdsBigBanner(adMobView);
		initAdsFull();
	}



	/**
	 * The null check covers calls made before onCreate has bound the view.
	 */
	void stopVideo() {
		if (videoViewExport != null) {
			videoViewExport.stopPlayback();
			Log.e("onBackPressed", "onBackPressed: vao day " + videoViewExport.isPlaying());
		}
	}

	@Override
	protected void onDestroy() {
		if (!compositeDisposable.isDisposed()) {
			compositeDisposable.dispose();
		}
		stopVideo();
		Log.e("onBackPressed", "onBackPressed: onDestroy");
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// Shows the replay button each time the screen returns to the foreground, so the user can
		// restart playback.
		imReplay.setVisibility(View.VISIBLE);
		super.onResume();
	}
}
