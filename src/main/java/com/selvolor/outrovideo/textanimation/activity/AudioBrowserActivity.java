/*
 * Lets the user pick an audio file from the device's media store and hands it back to the caller.
 * onCreate wires the views, then reads the matching audio rows once into audioList, newest first,
 * and gives that list to AudioListAdapter. The search box swaps the adapter's items between a
 * filtered copy and audioList itself. The Done button returns selectedFile as the "data" extra
 * with an OK result, or shows a toast while nothing is selected. The lifecycle methods pause,
 * resume and stop mediaPlayer using the playing and resumeOnResume flags; this class never assigns
 * mediaPlayer, selectedFile or playing, so other code must set them.
 */
package com.selvolor.outrovideo.textanimation.activity;

import android.content.ContentResolver;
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

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.selvolor.outrovideo.textanimation.entities.FileEntity;
import com.thienbinh.selvolor.outrovideo.textanimation.R;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.AudioListAdapter;
import unnamed.DurationFormatter;

public class AudioBrowserActivity extends AppCompatActivity {
    /**
     * Its items field is replaced rather than edited: by a new filtered list while searching, or
     * by audioList when the query is cleared.
     */
    public AudioListAdapter adapter;
    /**
     * Full result of the media query, filled once in onCreate and never cleared; it stays the
     * unfiltered source that every search scans.
     */
    public final ArrayList<FileEntity> audioList = new ArrayList<>();
    public ListView listView;
    public MediaPlayer mediaPlayer;
    public TextView doneView;
    /**
     * Only read here, by the Done handler; it is assigned outside this class, so Done succeeds
     * only after that has happened.
     */
    public FileEntity selectedFile;
    /**
     * Gates onPause and onDestroy; this class only reads it.
     */
    public boolean playing = false;
    /**
     * Set by onPause when it paused playback and cleared by onResume before restarting, so
     * playback resumes only if onPause stopped it.
     */
    public boolean resumeOnResume = false;
    public EditText searchEdit;

    @Override
    public final void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_audio_browswe);
        searchEdit = findViewById(R.id.edtSearch);
        ((ImageView) findViewById(R.id.ivCancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                onBackPressed();
            }
        });
        listView = findViewById(R.id.lvFiles);
        doneView = findViewById(R.id.tvDone);
        doneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent();
                if (selectedFile != null) {
                    intent.putExtra("data", selectedFile);
                    // -1 is Activity.RESULT_OK; the caller reads the chosen entry from the "data"
                    // extra.
                    setResult(-1, intent);
                    finish();
                    return;
                }
                // Reached only with no selection, so the screen stays open.
                Toast.makeText(AudioBrowserActivity.this, getString(R.string.Please_reget_sound_other), Toast.LENGTH_SHORT).show();
            }
        });
        // Filters the list by title; an empty query restores the full list
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public final void afterTextChanged(Editable editable) {
                String obj = editable.toString();
                if (!TextUtils.isEmpty(obj)) {
                    ArrayList arrayList = new ArrayList();
                    Iterator it = audioList.iterator();
                    while (it.hasNext()) {
                        FileEntity fileEntity = (FileEntity) it.next();
                        // Both sides are lower-cased for a case-insensitive substring match: the
                        // query "rain" keeps the title "Purple Rain" but drops "Sunny Day".
                        if (fileEntity.getTitle().toLowerCase().contains(obj.toLowerCase())) {
                            arrayList.add(fileEntity);
                        }
                    }
                    // A fresh list is built on each edit, so audioList itself is never narrowed
                    // and clearing the query can restore it.
                    adapter.items = arrayList;
                    adapter.notifyDataSetChanged();
                    return;
                }
                if (adapter != null) {
                    adapter.items = audioList;
                    adapter.notifyDataSetChanged();
                }
            }
        });
        ContentResolver contentResolver = getContentResolver();
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        // On API 29 and later the external volume URI is fetched by name; older versions use the
        // EXTERNAL_CONTENT_URI constant.
        if (Build.VERSION.SDK_INT >= 29) {
            uri = MediaStore.Audio.Media.getContentUri("external");
        }
        // Asks for title, path, artist, duration and display name of rows with non-negative
        // duration, newest first by date_added; the display name is requested but never read
        // below.
        Cursor query = contentResolver.query(uri, new String[]{"title", "_data", "artist", "duration", "_display_name"}, "duration >= 0", null, "date_added DESC");
        // A null cursor leaves audioList empty, so the list shows nothing.
        if (query != null) {
            while (query.moveToNext()) {
                String str;
                String str2;
                // Defaults for absent columns: an empty path, which drops the row, and a zero
                // duration.
                String str3 = "";
                long j = 0;
                query.getColumnIndex("artist");
                // Each column is read only when getColumnIndex finds it; a missing artist or title
                // becomes an empty string.
                if (query.getColumnIndex("artist") >= 0) {
                    str = query.getString(query.getColumnIndex("artist"));
                } else {
                    str = "";
                }
                if (query.getColumnIndex("title") >= 0) {
                    str2 = query.getString(query.getColumnIndex("title"));
                } else {
                    str2 = "";
                }
                if (query.getColumnIndex("_data") >= 0) {
                    str3 = query.getString(query.getColumnIndex("_data"));
                }
                if (query.getColumnIndex("duration") >= 0) {
                    j = query.getLong(query.getColumnIndex("duration"));
                }
                // Only entries with a file path are listed
                if (!TextUtils.isEmpty(str3)) {
                    FileEntity fileEntity = new FileEntity(str3, str2);
                    fileEntity.setArtist(str);
                    // Keeps both a display string from DurationFormatter and the raw media-store
                    // duration in milliseconds.
                    fileEntity.setTime(DurationFormatter.formatDuration(j));
                    fileEntity.setDuration(j);
                    audioList.add(fileEntity);
                }
            }
        }
        // Built after the loop, so the adapter starts with the full list.
        adapter = new AudioListAdapter(this, audioList);
        // AudioItemClickListener receives the activity, which gives it access to the public fields
        // above.
        adapter.itemClickListener = new AudioItemClickListener(this);
        listView.setAdapter(adapter);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Stops and releases only when playing is true; an exception from either call is printed
        // and onDestroy continues.
        MediaPlayer player = mediaPlayer;
        if (player != null && playing) {
            try {
                player.stop();
                mediaPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Pauses only active playback; resumeOnResume is set after the try, so it is set even when
        // pause throws.
        if (playing) {
            MediaPlayer player = mediaPlayer;
            if (player != null) {
                try {
                    player.pause();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                this.resumeOnResume = true;
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (resumeOnResume) {
            // Cleared before start, so a later resume with no pause in between does not restart
            // playback.
            resumeOnResume = false;
            MediaPlayer player = mediaPlayer;
            if (player != null) {
                try {
                    player.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
