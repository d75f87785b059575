/*
 * Shows the device's audio files from the media store, previews the tapped one on a loop and
 * returns the chosen file to the caller. onCreate wires the views and the search box, then
 * queryGetFiles fills fileEntities and builds the adapter. Adapter clicks set fileEntity and
 * restart the preview player, and the Done view returns fileEntity under "ARG_AUDIO" with
 * RESULT_OK. The click handler, onPause, onResume and onDestroy share the player through the
 * isPlaying and isPause flags.
 */
package com.galnetor.activity;

import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.galnetor.R;
import com.galnetor.adapter.AudioBrowserAdapter;
import com.galnetor.comon.Utils;
import com.galnetor.entities.FileEntity;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class AudioBrowserActivity extends AppCompatActivity {
    private static final String TAG = AudioBrowserActivity.class.getName();

    /**
     * Full, unfiltered query result. Search builds new filtered lists from it, so it must keep
     * holding every row; the adapter starts out sharing this same list object.
     */
    private List<FileEntity> fileEntities = new ArrayList<>();
    private ListView lvFiles;
    private AudioBrowserAdapter audioBrowserAdapter;
    private Cursor cursor;
    private TextView tvDone;
    /**
     * Last row reported by the adapter, or null after the selected row is tapped again; Done
     * returns a result only while it is non-null.
     */
    private FileEntity fileEntity;
    EditText edtSearch;
    ImageView ivCancel;
    /**
     * Preview player; a new instance is created on each click that passes the path checks.
     */
    private MediaPlayer mMediaPlayerSound;

    void clickCancel() {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_browswe);

        edtSearch = findViewById(R.id.edtSearch);
        ivCancel = findViewById(R.id.ivCancel);
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        lvFiles = findViewById(R.id.lvFiles);
        tvDone = findViewById(R.id.tvDone);
        tvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The result carries the entity itself as an extra; with no selection the screen
                // stays open and shows a toast.
                Intent intent = new Intent();
                if (fileEntity != null) {
                    intent.putExtra("ARG_AUDIO", fileEntity);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    Toast.makeText(AudioBrowserActivity.this, getString(R.string.Please_reget_sound_other), Toast.LENGTH_SHORT).show();
                }
            }
        });

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Case-insensitive substring match on the title, e.g. key "rain" keeps "Summer
                // Rain" and drops "Sunset". The adapter already exists here because queryGetFiles
                // runs at the end of onCreate, before the user can type.
                String key = s.toString();
                if (!TextUtils.isEmpty(key)) {
                    List<FileEntity> entities = new ArrayList<>();
                    for (FileEntity entity : fileEntities) {
                        if (entity.getTitle().toLowerCase().contains(key.toLowerCase())) {
                            entities.add(entity);
                        }
                    }
                    audioBrowserAdapter.setData(entities);
                } else {
                    if (audioBrowserAdapter != null) {
                        // An empty key restores the full list; the adapter's setData maps the
                        // selected row into whichever list it is given.
                        audioBrowserAdapter.setData(fileEntities);
                    }
                }
            }
        });
        // Runs the media query synchronously, so the list is filled before onCreate returns.
        queryGetFiles();
    }

    private void queryGetFiles() {

        Uri uri = null;
        // From Android Q the URI for the external volume is requested by name; older versions use
        // the fixed external URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            uri = MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
        } else {
            uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        }

        String[] projection = {
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.DISPLAY_NAME
        };
        // Keeps rows with a non-negative duration and sorts them newest first by DATE_ADDED.
        String selection = MediaStore.Audio.Media.DURATION +
                " >= 0";
        String[] selectionArgs = null;
        String sortOrder = MediaStore.Audio.Media.DATE_ADDED + " DESC";
        Cursor cursor = AudioBrowserActivity.this.getContentResolver().query(
                uri,
                projection,
                selection,
                selectionArgs,
                sortOrder
        );

        // A null cursor leaves fileEntities empty; the adapter is still created below, so the list
        // simply shows no rows.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String artist = cursor.getString(
                        cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
                String title = cursor.getString(
                        cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));

                String displayName = cursor.getString(
                        cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
                String fileName = cursor.getString(
                        cursor.getColumnIndex(MediaStore.Audio.Media.DATA));

                long duration = cursor.getLong(
                        cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));

                // Rows with no DATA path are skipped. If URL encoding or URI parsing throws, that
                // row is skipped too, because the entity is built only after those steps.
                if (!TextUtils.isEmpty(fileName)) {
                    try {
                        String encodedPath = URLEncoder.encode(fileName, "UTF-8");
                        String path = encodedPath != null ? new File(new URI(encodedPath).getPath()).getName() : "";
                        FileEntity fileAudioEntity = new FileEntity(fileName, title);
                        fileAudioEntity.setArtist(artist);
                        // Keeps both the formatted time shown in the row and the raw duration in
                        // milliseconds.
                        fileAudioEntity.setTime(Utils.getTimeDisplayFromDuration(duration));
                        fileAudioEntity.setDuration(duration);
                        fileEntities.add(fileAudioEntity);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        audioBrowserAdapter = new AudioBrowserAdapter(this, fileEntities);
        audioBrowserAdapter.setAudioBrowserAdapterListener(new AudioBrowserAdapter.AudioBrowserAdapterListener() {
            @Override
            public void clickItem(FileEntity fileEntity) {
                // The selection is stored before any check, so Done still sees null after a
                // deselect, and sees the entity even when its file turns out to be missing.
                AudioBrowserActivity.this.fileEntity = fileEntity;
                try {

                    // The old player is stopped and released only while isPlaying is set.
                    if (mMediaPlayerSound != null && isPlaying){
                        mMediaPlayerSound.stop();
                        mMediaPlayerSound.release();
                        isPlaying = false;
                    }

                    // Null means the user tapped the selected row again; Done is hidden and
                    // nothing plays.
                    if (fileEntity == null || TextUtils.isEmpty(fileEntity.getPath())) {
                        tvDone.setVisibility(View.GONE);
                        return;
                    }

                    // The path must exist on disk; otherwise Done is hidden and no preview starts.
                    if (!TextUtils.isEmpty(fileEntity.getPath()) && new File(fileEntity.getPath()).exists()){
                        tvDone.setVisibility(View.VISIBLE);
                    } else {
                        tvDone.setVisibility(View.GONE);
                        return;
                    }

                    Uri soundUri = Uri.fromFile(new File(fileEntity.getPath()));
                    // MediaPlayer.create returns null when the file cannot be opened; in that case
                    // no playback starts.
                    mMediaPlayerSound = MediaPlayer.create(AudioBrowserActivity.this, soundUri);
                    if (mMediaPlayerSound != null) {
                        mMediaPlayerSound.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                mp.setLooping(true);
                                // isPlaying becomes true only from this listener, and the stop,
                                // release and pause paths all depend on it.
                                isPlaying = true;
                            }
                        });
                        mMediaPlayerSound.start();
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        });
        lvFiles.setAdapter(audioBrowserAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released only while isPlaying is set.
        if (mMediaPlayerSound != null && isPlaying) {
            mMediaPlayerSound.stop();
            mMediaPlayerSound.release();
        }
    }

    /**
     * isPlaying gates stop and release. isPause records that onPause paused the player, so that
     * onResume restarts only a preview it paused itself.
     */
    private boolean isPlaying = false;
    private boolean isPause = false;

    @Override
    protected void onPause() {
        super.onPause();
        if (isPlaying) {
            if (mMediaPlayerSound != null) {
                try {
                    // An IllegalStateException from pause is ignored, and isPause is still set
                    // below.
                    mMediaPlayerSound.pause();
                } catch (IllegalStateException e) {
                }
                isPause = true;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts playback only when onPause paused it, and clears the flag first.
        if (isPause) {
            isPause = false;
            if (mMediaPlayerSound != null) {
                mMediaPlayerSound.start();
            }
        }
    }
}
