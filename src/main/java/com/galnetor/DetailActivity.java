/*
 * Hosts a template's detail screen, where the user plays its demo video, edits its texts or photo,
 * adds and trims background music, changes speed and mute, and then exports. The template arrives
 * as JSON in the EXTRA_REMOTE extra, and all its settings live in one IntroModel that every
 * editor, preview and export step reads and writes. Confirming the text editor builds a preview
 * video through PreviewExportAsynTask. Export is offered only once that preview path exists, and
 * it runs the same task with preview off and passes the file to ExportActivity. Background music
 * plays in its own MediaPlayer, restarted from its trim offset whenever the video starts, while
 * the video is muted.
 */
package com.galnetor;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSpinner;

import com.android.billingclient.api.SkuDetails;
import com.google.gson.Gson;
import com.galnetor.activity.AudioBrowserActivity;
import com.galnetor.adapter.CustomArrayAdapter;
import com.galnetor.bottomsheet.EditBtSheetFragment;
import com.galnetor.bottomsheet.EditMusicBtSheetFragment;
import com.galnetor.bottomsheet.ProgessDialogFragment;
import com.galnetor.comon.Utils;
import com.galnetor.core.PreviewExportAsynTask;
import com.galnetor.custom_view.Player;
import com.galnetor.dialog.ConfirmDialog;
import com.galnetor.dialog.ExportDialog;
import com.galnetor.dialog.VipDialog;
import com.galnetor.entities.FileEntity;
import com.galnetor.helper.TextHelper;
import com.galnetor.models.IntroModel;
import com.galnetor.models.RemoteModel;
import com.galnetor.models.TextModel;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class DetailActivity extends BaseActivity implements View.OnClickListener {

    Button btnVip;
    ImageView imageVip;

    EditMusicBtSheetFragment btEditMusic;
    View vBg;
    ImageView imEditMusic;

    ImageView imOrigin;
    View llSound;
    View llSpeed;
    ImageView imSound;
    TextView tvSound;

    TextView tvSpeed;
    ImageView imSpeed;
    View imReplay;
    ImageView imRemoveMusic;
    /**
     * True while an edit or music bottom sheet is open. showEdit and showMusicEditor return early
     * while it is set, so a double tap cannot stack two sheets; sheet callbacks and
     * onActivityResult clear it.
     */
    boolean showBtSheet = false;
    RemoteModel remoteModel;
    boolean chooseMusic = false;
    private IntroModel intro;
    TextView tvMusic;
    Player videoView;
    private ConfirmDialog dialog;
    /**
     * Set from the audio browser result before the music sheet confirms it, while intro.music
     * changes only when the sheet returns or music is removed. While it is null, chooseMusic opens
     * the sheet in new-music mode.
     */
    private Uri uriMusic;
    /**
     * Toggled only by muteClick. muteVideo and unMuteVideo change intro.mute and the sound icon
     * but leave this field as it was.
     */
    boolean mute = false;
    float speed = 1;
    /**
     * Background music player, or null when none exists. stopMusic releases it and sets it to
     * null, and handleMusic creates a fresh one each time.
     */
    private MediaPlayer mp;
    private List speedList;
    TextHelper textHelper;
    private EditText edText1;
    private EditText edText2;
    /**
     * Set only after export produced a file, so onActivityResult passes result 1001 back to the
     * caller only in that case.
     */
    private boolean isExport = false;
    private RadioGroup radioQuality;
    /**
     * 0 for the optimal-size option and 1 for highest quality, set by radioQuality and copied into
     * intro.quality when a preview or export starts.
     */
    private int quality = 0;
    private AppCompatSpinner spSpeed;
    RelativeLayout adMobView;


    public DetailActivity() {
    }

    /**
     * Opens the music sheet first. The audio browser under request code 2 is launched only when no
     * music is committed yet, and its result is then pushed into that open sheet.
     */
    private void chooseMusic() {
        showMusicEditor(uriMusic == null ? true : false);
        if (intro.music == null) {
            Intent i = new Intent(this, AudioBrowserActivity.class);
            startActivityForResult(i, 2);
        }
    }


    /**
     * Export needs a preview, and intro.previewVideoPath is set only after showEdit's preview task
     * returns a usable path. Without it the user is asked to edit the style first.
     */
    private void handleExport() {
        if (TextUtils.isEmpty(intro.previewVideoPath)) {
            Toast.makeText(this, getString(R.string.edit_you_style), Toast.LENGTH_SHORT).show();
        } else {
            boolean isVip = checkVip(mContext);
            Log.e("DetailTypeExport", "isVip : " + isVip);

            ExportDialog dialog = new ExportDialog(this, remoteModel, isVip);
            dialog.setListener(new ExportDialog.onListener() {
                @Override
                public void onYes(int type, boolean cbCutMusic) {
                    Log.d("DetailTypeExport", "type : " + type);
                    intro.typeExport = type;
                    intro.preview = false;
                    intro.quality = quality;
                    intro.cbCutMusic = cbCutMusic;
                    // export types 1 and 2 require a rewarded ad for non-VIP users
                    if (isVip || (type != 1 && type != 2)) {
                        exportIntro();
                    } else {
                        // The rewarded ad needs a network connection, so an offline non-VIP user
                        // gets a dialog and no export.
                        if (!Utils.isConnect(mContext)) {
                            new AlertDialog.Builder(mContext).setTitle(R.string.notification)
                                    .setMessage(R.string.check_connect).setCancelable(false)
                                    .setPositiveButton("OK", null)
                                    .setIcon(R.drawable.lostinternet).show();
                            return;
                        }
                        showRewardAds();
                    }
                }
            });
            dialog.show();
        }
    }

    /**
     * EasyPermissions calls this method again once request code 2 is granted, so the same method
     * both asks for the permission and, on the next pass, opens the music picker.
     */
    @AfterPermissionGranted(2)
    private void methodRequiresTwoPermission() {
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(getApplicationContext(), perms)) {
            chooseMusic();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.music_permision),
                    2, perms);
        }
    }

    /**
     * Same pattern as the music permission, but under request code 3 and needing both read and
     * write storage access before the text and photo editor opens.
     */
    @AfterPermissionGranted(3)
    private void methodRequiresTwoPermissionEdit() {
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(getApplicationContext(), perms)) {
            showEdit();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.photo_permision),
                    3, perms);
        }
    }

    /**
     * Opens the text and photo editor for the current intro. On confirm it renders a new preview
     * video and plays it in videoView.
     */
    private void showEdit() {
        if (showBtSheet) {
            return;
        }
        showBtSheet = true;

        // The texts typed into the on-screen fields are copied into intro so the sheet opens with
        // what the user already entered.
        String ed1 = edText1.getText().toString();
        String ed2 = edText2.getText().toString();
        intro.text1 = ed1;
        intro.text2 = ed2;
        EditBtSheetFragment fragment = EditBtSheetFragment.newInstance(intro);
        fragment.setCancelable(false);
        fragment.show(getSupportFragmentManager(), "Bottom Sheet Dialog Fragment Edit");
        fragment.setCallBack(new EditBtSheetFragment.CallBack() {
            @Override
            public void onCancel() {
                showBtSheet = false;
            }

            @Override
            public void onValue(IntroModel intro1) {
                showBtSheet = false;
                intro.updateText(intro1);
                // Re-applies the edited texts and image to the on-screen fields through textHelper
                // before the preview render.
                intro.init(textHelper, edText1, edText2, imOrigin, getApplicationContext(), true);
                intro.preview = true;
                intro.quality = quality;

                if (videoView != null) {
                    if (videoView.isPlaying()) {
                        videoView.pause();
                    }
                }
                // A preview is rendered only when there is an avatar image or a non-empty first
                // text; otherwise the sheet just closes.
                if (intro.getAvartar(getApplicationContext()) != null || !TextUtils.isEmpty(intro.text1)) {
                    showDialog("loading...");
                    PreviewExportAsynTask export = new PreviewExportAsynTask(DetailActivity.this);
                    export.setCallBack(new PreviewExportAsynTask.CallBack() {
                        @Override
                        public void onResult(String path) {
                            dismissDialog();
                            // If the export dialog has since set intro.preview to false, this late
                            // preview result is ignored so it cannot replace the export state.
                            if (path != null && intro.preview) {
                                // An empty path or the "ERROR" marker from the task shows the
                                // storage-space warning instead of playing anything.
                                if (!TextUtils.isEmpty(path) && !path.equals("ERROR")) {
                                    videoView.setVideoURI(Uri.parse(path));
                                    intro.previewVideoPath = path;
                                    videoView.start();
                                } else {
                                    new AlertDialog.Builder(mContext).setTitle(R.string.notification)
                                            .setMessage(R.string.warming_space).setCancelable(false)
                                            .setPositiveButton("OK", null)
                                            .setIcon(R.drawable.play).show();
                                }
                            }
                        }
                    });
                    export.execute(intro);
                }
            }
        });
    }


    /**
     * With newMusic true the sheet starts empty (null, 0); otherwise it is seeded with the
     * committed music and its start offset so the user can re-trim it.
     */
    private void showMusicEditor(boolean newMusic) {
        Log.d("DetailActivity", "showBtSheet" + showBtSheet);
        if (showBtSheet) return;
        showBtSheet = true;
        if (newMusic) {
            btEditMusic = EditMusicBtSheetFragment.newInstance(null, 0);
        } else {
            btEditMusic = EditMusicBtSheetFragment.newInstance(intro.music, intro.timeStartMusic);
        }
        btEditMusic.setCancelable(false);
        btEditMusic.show(getSupportFragmentManager(), "Bottom Sheet Dialog Fragment Edit music");
        btEditMusic.setCallBack(new EditMusicBtSheetFragment.CallBack() {
            @Override
            public void onCancel() {
                showBtSheet = false;
            }

            @Override
            public void onResult(Uri uri, int timer) {
                showBtSheet = false;
                // A null uri means the sheet returned without music, so the label falls back to
                // no_music and the edit and remove icons are hidden.
                uriMusic = uri;
                intro.music = uri;
                intro.timeStartMusic = timer;
                Log.e("timeStartMusic", "onResult: " + intro.timeStartMusic);
                if (uri != null) {
                    String name = Utils.getFileName(uri, getApplicationContext());
                    if (name != null) {
                        tvMusic.setText(name);
                    }
                    imEditMusic.setVisibility(View.VISIBLE);
                    imRemoveMusic.setVisibility(View.VISIBLE);
                } else {
                    tvMusic.setText(getString(R.string.no_music));
                    imEditMusic.setVisibility(View.GONE);
                    imRemoveMusic.setVisibility(View.GONE);
                }
                // Restarts playback so the new music and its start offset are heard at once.
                playVideo();
            }
        });

    }

    @Override
    public void checkViewWhenPaid() {
        super.checkViewWhenPaid();
        setUpView();
    }

    @Override
    public void exportIntro() {
        // The base class handles its own export steps first; the actual render then runs through
        // exportIntroFunction.
        super.exportIntro();

        exportIntroFunction();

    }


    /**
     * Renders the final video with the same task as the preview. Because intro.preview is false at
     * this point, its output goes to ExportActivity instead of the player.
     */
    public void exportIntroFunction() {
        showDialog("loading...");
        PreviewExportAsynTask export = new PreviewExportAsynTask(DetailActivity.this);
        export.setCallBack(new PreviewExportAsynTask.CallBack() {
            @Override
            public void onResult(String path) {
                dismissDialog();
                // A null path is the task's failure case and shows the storage-space warning.
                if (path != null) {
                    isExport = true;
                    Intent in = new Intent(DetailActivity.this, ExportActivity.class);
                    in.putExtra("ARG_OBJECT", path);
                    // Request code 1001 is matched in onActivityResult, where an ExportActivity
                    // result of 1001 closes this screen as well.
                    startActivityForResult(in, 1001);
                } else {
                    new AlertDialog.Builder(mContext).setTitle(R.string.notification)
                            .setMessage(R.string.warming_space).setCancelable(false)
                            .setPositiveButton("OK", null)
                            .setIcon(R.drawable.play).show();
                }
            }
        });

        export.execute(intro);
    }

    /**
     * Stops the video and releases the music player before finishing, so no audio keeps playing
     * after the screen is gone.
     */
    public void finishedDetaiActivity() {
        stopVideo();
        stopMusic();
        finish();
    }

    /**
     * Replaces any running music with a new player for uri. Preparation is asynchronous, and
     * playback begins in onPrepared at intro.timeStartMusic, which seekTo reads as milliseconds;
     * for example 15000 starts the track 15 seconds in.
     */
    void handleMusic(Uri uri) {
        // Releases the previous player first, so only one music player exists at a time.
        stopMusic();
        mp = new MediaPlayer();
        try {
            mp.setDataSource(DetailActivity.this, uri);
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            mp.prepareAsync();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.seekTo(intro.timeStartMusic);
                mediaPlayer.start();
            }
        });

        mp.setOnSeekCompleteListener(new MediaPlayer
                .OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mediaPlayer) {
                // Any completed seek, including the first one made in onPrepared, resumes music
                // playback.
                mp.start();
            }
        });

        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
            }
        });

    }

    /**
     * Flips the mute field, mirrors it into intro.mute so export uses the same setting, and
     * updates the video audio, icon and label to match.
     */
    void muteClick() {
        mute = !mute;
        intro.mute = mute;
        if (mute) {

            videoView.mute();
            imSound.setImageResource(R.drawable.ic_sound_mute);
            tvSound.setText(getString(R.string.sound_off));
        } else {
            imSound.setImageResource(R.drawable.ic_sound_on);
            tvSound.setText(getString(R.string.sound_on));
            videoView.unmute();
        }
    }

    /**
     * Forces the video silent without touching the mute field. It is used whenever background
     * music is set, so the two audio tracks never play together.
     */
    void muteVideo() {
        intro.mute = true;
        try {

            videoView.mute();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        imSound.setImageResource(R.drawable.ic_sound_mute);
        tvSound.setText(getString(R.string.sound_off));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // ExportActivity returning 1001 ends this screen too. Result 1001 is passed on only if an
        // export actually produced a file.
        if (requestCode == 1001 && resultCode == 1001) {
            if (isExport) {
                setResult(1001);
            }
            finish();

        }
        Log.e("onActivityResult", "onActivityResult: DetailActivivy" + requestCode);
        // Any returning activity means no picker or sheet launch is still pending, so both flags
        // are reset.
        chooseMusic = false;
        showBtSheet = false;
        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    FileEntity file = (FileEntity) data.getSerializableExtra("ARG_AUDIO");
                    // The picked file must still exist on disk; otherwise the user is asked to
                    // choose another sound.
                    if (file != null && !TextUtils.isEmpty(file.getPath()) && new File(file.getPath()).exists()) {
                        uriMusic = Uri.fromFile(new File(file.getPath()));
                        // A newly picked file always starts from its beginning, so the old trim
                        // offset is dropped.
                        intro.timeStartMusic = 0;
                        if (uriMusic != null && btEditMusic != null) {
                            btEditMusic.setUri(uriMusic);
                        }
                    } else {
                        Toast.makeText(this, getString(R.string.Please_reget_sound_other), Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (resultCode == RESULT_CANCELED) {
                // Cancelling the browser also closes the empty music sheet that chooseMusic opened
                // before launching it.
                if (btEditMusic != null) {
                    btEditMusic.dismissAllowingStateLoss();
                }
            }
        }
        // A result for request code 3, the code used for the edit permission, reopens the text and
        // photo editor.
        if (requestCode == 3) {
            showEdit();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        finishedDetaiActivity();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_vip:
                // The VIP dialog starts the in-app purchase through launchIAP. After payment
                // checkViewWhenPaid refreshes the ads and the VIP badge.
                new VipDialog(this, skuDetails, new VipDialog.BuyVipPackageDialogListener() {
                    @Override
                    public void setUpBilling(SkuDetails skuDetails) {
                        launchIAP();
                    }
                }).show();

                break;
            case R.id.btn_export:
                handleExport();
                break;
            case R.id.add_music:
                methodRequiresTwoPermission();
                break;
            case R.id.ll_sound:
                muteClick();
                break;
            case R.id.im_edit_music:
                showMusicEditor(false);
                break;
            case R.id.ll_speed:
                // The speed row only opens the spinner's dropdown; the chosen value is applied in
                // the spinner's item listener.
                spSpeed.performClick();
                break;

            case R.id.ll_ed:
                methodRequiresTwoPermissionEdit();
                break;
            case R.id.im_origin:
                break;
            case R.id.im_replay:
                playVideo();
                break;
            case R.id.im_remove_music:
                // Removing music asks for confirmation first. On yes, both intro.music and
                // uriMusic are cleared so the next add-music tap starts a new selection from zero.
                dialog.show(getString(R.string.confirm), getString(R.string.do_you_want_to_delete), getString(R.string.yes));
                dialog.setListener(new ConfirmDialog.onListener() {
                    @Override
                    public void onYes() {
                        intro.music = null;
                        DetailActivity.this.uriMusic = null;
                        intro.timeStartMusic = 0;
                        tvMusic.setText(getString(R.string.no_music));
                        imRemoveMusic.setVisibility(View.GONE);
                        imEditMusic.setVisibility(View.GONE);

                    }
                });
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        ImageButton imageButton = (ImageButton) findViewById(R.id.btn_back);
        btnVip = (Button) findViewById(R.id.btn_vip);
        imageVip = (ImageView) findViewById(R.id.imageVip);
        imEditMusic = (ImageView) findViewById(R.id.im_edit_music);
        imRemoveMusic = (ImageView) findViewById(R.id.im_remove_music);
        imOrigin = (ImageView) findViewById(R.id.im_origin);
        tvMusic = (TextView) findViewById(R.id.tv_music);
        tvSound = (TextView) findViewById(R.id.tv_sound);
        tvSpeed = (TextView) findViewById(R.id.tv_speed);
        imSound = (ImageView) findViewById(R.id.im_sound);
        imSpeed = (ImageView) findViewById(R.id.im_speed);
        llSound = findViewById(R.id.ll_sound);
        llSpeed = findViewById(R.id.ll_speed);
        imReplay = findViewById(R.id.im_replay);
        vBg = findViewById(R.id.v_bg);
        imReplay.setVisibility(View.GONE);
        vBg.setVisibility(View.GONE);

        View llEd = findViewById(R.id.ll_ed);
        View llMusic = findViewById(R.id.add_music);
        Button btnExport = (Button) findViewById(R.id.btn_export);
        View llText = findViewById(R.id.ll_text);
        View v_text1 = findViewById(R.id.v_text1);
        View v_text2 = findViewById(R.id.v_text2);
        edText1 = (EditText) findViewById(R.id.tv_text);
        edText2 = (EditText) findViewById(R.id.tv_text2);

        videoView = (Player) findViewById(R.id.video_view);
        videoView.setVisibility(View.VISIBLE);
        spSpeed = findViewById(R.id.spinner);
        // Speeds run from 0.5f to 2f in steps of 0.1f, so position i holds 0.5 + 0.1 × i; for
        // example position 5 is 1f and position 10 is 1.5f.
        List<Float> asList = Arrays.asList(0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1f, 1.1f, 1.2f,
                1.3f, 1.4f, 1.5f, 1.6f, 1.7f, 1.8f, 1.9f, 2f);
        speedList = new ArrayList<>(asList);
        intro = new IntroModel();

        dialog = new ConfirmDialog(this);
        ArrayAdapter adapter = new CustomArrayAdapter(this,
                R.layout.simple_spinner_item, speedList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spSpeed.setAdapter(adapter);
        spSpeed.setSelection(6, false);
        spSpeed.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {
                speed = (float) speedList.get(i);
                // 1f is labelled "Normal"; any other value reads like "Speed 1.5x".
                tvSpeed.setText(speed == 1f ? "Normal" : "Speed " + speed + "x");
                // Stored in intro so the export task and later playback both use the chosen rate,
                // and the video restarts at that speed.
                intro.speed = speed;
                playVideo();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });

        radioQuality = (RadioGroup) findViewById(R.id.radio_Quality);
        radioQuality.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.ra_otimalSize) {
                    quality = 0;
                } else if (checkedId == R.id.ra_highestQuality) {
                    quality = 1;
                }
            }
        });
        // The speed control is shown only on API level 23 and above and hidden on older devices.
        if (Build.VERSION.SDK_INT >= 23) {
            llSpeed.setVisibility(View.VISIBLE);
        } else {
            llSpeed.setVisibility(View.GONE);
        }
        // The template comes from the EXTRA_REMOTE JSON extra. remoteModel and its text list are
        // used straight after, for defaults and for the demo video.
        String stringRemote = getIntent().getStringExtra("EXTRA_REMOTE");
        if (!TextUtils.isEmpty(stringRemote)) {
            remoteModel = new Gson().fromJson(stringRemote, RemoteModel.class);
        }
        intro.model = remoteModel;
        List<TextModel> lsTemp = remoteModel.text;
        // The default styles are stored only when the template has exactly two text entries, one
        // for each edit field.
        if (lsTemp != null && lsTemp.size() == 2) {
            intro.textDefault1 = lsTemp.get(0);
            intro.textDefault2 = lsTemp.get(1);
        }
        textHelper = new TextHelper(lsTemp.get(0), lsTemp.get(1), edText1, edText2, getApplicationContext());
        textHelper.setDefault();

        // When the video ends, music is stopped if the player reports it is no longer playing, and
        // the replay overlay appears.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                if (!mediaPlayer.isPlaying()) {
                    stopMusic();
                }
                imReplay.setVisibility(View.VISIBLE);
                vBg.setVisibility(View.VISIBLE);
            }
        });
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mediaPlayer, int i, int i1) {
                // Returning true marks the rendering-start event as handled. It is the point where
                // speed, mute and music are applied to the newly shown video.
                if (i == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    playNewVideo();
                    return true;
                }
                return false;
            }
        });

        Log.e("cmdCreatePreview", "demoVideo: " + remoteModel.demoVideo + "demoVideo: " + remoteModel.baseVideo);
        // Before any preview exists, the player shows the template's demo video.
        videoView.setVideoURI(remoteModel.uriDemo(getApplicationContext()));
        videoView.requestFocus();
        imReplay.setVisibility(View.VISIBLE);
        imOrigin.setOnClickListener(this);
        llEd.setOnClickListener(this);
        imageButton.setOnClickListener(this);
        llMusic.setOnClickListener(this);
        btnVip.setOnClickListener(this);
        btnExport.setOnClickListener(this);
        llText.setOnClickListener(this);
        imEditMusic.setOnClickListener(this);
        imRemoveMusic.setOnClickListener(this);
        v_text1.setOnClickListener(this);
        v_text2.setOnClickListener(this);
        llSound.setOnClickListener(this);
        llSpeed.setOnClickListener(this);
        imReplay.setOnClickListener(this);
        adMobView = (RelativeLayout) findViewById(R.id.adMobView);

        initDataSku();
        initIapHelper();

        // Chooses between the ad layout and the VIP badge for the current VIP state.
        setUpView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both players are paused, not released, and the replay overlay is shown so the user can
        // restart after returning.
        pauseVideo();
        pauseMusic();
        imReplay.setVisibility(View.VISIBLE);
        vBg.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        // A rewarded ad is requested on each resume, so one can be ready when a non-VIP user picks
        // export type 1 or 2.
        loadRewardAd();
        super.onResume();
    }

    /**
     * VIP users get no banner, no VIP button and a VIP badge. Other users get the smart banner in
     * adMobView and the VIP button.
     */
    public void setUpView() {
        Log.e("onActivityResult", "onActivityResult: isVip" + checkVip(this));
        if (checkVip(this)) {
            adMobView.setVisibility(View.GONE);
            btnVip.setVisibility(View.GONE);
            imageVip.setVisibility(View.VISIBLE);
        } else {
            initAdsSmartBanner(adMobView);
            adMobView.setVisibility(View.VISIBLE);
            btnVip.setVisibility(View.VISIBLE);
            imageVip.setVisibility(View.GONE);
        }
    }

    void pauseMusic() {
        if (mp != null && mp.isPlaying()) {
            mp.pause();
        }
    }

    void pauseVideo() {
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
    }

    /**
     * Called once the video is already rendering, so it does not start it. It applies speed, then
     * either mutes the video and starts music, honours intro.mute, or unmutes.
     */
    void playNewVideo() {
        vBg.setVisibility(View.GONE);
        imReplay.setVisibility(View.GONE);
        try {
            videoView.setSpeed(intro.speed);
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
        if (intro.music != null) {
            muteVideo();
            handleMusic(intro.music);
        } else if (intro.mute) {
            muteVideo();
        } else {
            unMuteVideo();
        }
    }

    /**
     * Starts the video from the replay button, speed changes and music changes. Unlike
     * playNewVideo, it touches the mute state only when music is set.
     */
    void playVideo() {
        vBg.setVisibility(View.GONE);
        imReplay.setVisibility(View.GONE);
        try {
            videoView.setSpeed(intro.speed);
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
        videoView.start();
        if (intro.music != null) {
            muteVideo();
            handleMusic(intro.music);
        }

    }

    void showProgess() {
        ProgessDialogFragment fragment = ProgessDialogFragment.newInstance();
        fragment.show(getSupportFragmentManager(), "Bottom Sheet Dialog Fragment");
    }

    /**
     * A playing player is paused and stopped before release, and an idle one is just released. The
     * field is then set to null, so pauseMusic and handleMusic see no player.
     */
    void stopMusic() {
        if (mp != null) {
            if (mp.isPlaying()) {
                mp.pause();
                mp.stop();
                mp.release();
            } else {
                mp.release();
            }

        }
        mp = null;
    }

    /**
     * stopPlayback ends the video for good, so it is used only on the way out of this screen.
     */
    void stopVideo() {
        if (videoView != null) {
            videoView.stopPlayback();
            Log.e("onBackPressed", "onBackPressed detail: vao day");
        }
    }

    /**
     * Clears intro.mute and restores the sound icon and label, but leaves the mute field
     * unchanged.
     */
    void unMuteVideo() {
        intro.mute = false;
        imSound.setImageResource(R.drawable.ic_sound_on);
        tvSound.setText(getString(R.string.sound_on));
        videoView.unmute();
    }
}
