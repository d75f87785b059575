/*
 * Bottom sheet that lets the user pick an audio track and a start offset within it, previewing
 * playback with a MediaPlayer. newInstance stores the URI and start time as arguments;
 * onViewCreated wires the views and, when a URI is present, handleMusic prepares a player
 * asynchronously, then sets the seek bar range, starts playback at startTime and fills the hour,
 * minute and second fields. Seek bar drags, the time picker dialog and typed times all update the
 * shared startTime and seek the player, and each finished seek restarts playback. Apply dismisses,
 * which releases the player, and then reports uri and startTime through CallBack; cancel reports
 * onCancel.
 */
package com.galnetor.bottomsheet;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.galnetor.R;
import com.galnetor.activity.AudioBrowserActivity;
import com.galnetor.comon.Utils;
import com.galnetor.custom_view.MyTimePickerDialog;
import com.galnetor.custom_view.TimePicker;
import com.galnetor.entities.FileEntity;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class EditMusicBtSheetFragment extends BottomSheetDialogFragment implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, TextWatcher {


    /**
     * Argument key for the audio URI string; onActivityResult reads the picked file under an extra
     * with the same text.
     */
    private static final String ARG_AUDIO = "ARG_AUDIO";
    private static final String ARG_TIME_START = "ARG_TIME_START";
    private ImageButton imPlayPause;
    private Uri uri;
    private Button btnApply, btnCancel;

    /**
     * Receives the outcome; nothing is reported unless setCallBack was called before the user
     * acts.
     */
    public interface CallBack {
        void onResult(Uri uri, int timeStart);

        void onCancel();
    }

    private CallBack callBack;
    private SeekBar seekBar;
    private TextView edHour, edMin, edSecond;
    private ImageView imMusic;
    private TextView tvTitle;
    private MediaPlayer mp;
    private TextView tvDuration;
    /**
     * Track length in milliseconds from the prepared player; it is both the seek bar maximum and
     * the upper bound for any start time.
     */
    int duration;
    /**
     * Chosen start offset in milliseconds, shared by the seek bar, time fields, picker dialog and
     * the apply result.
     */
    private int startTime;
    /**
     * True only while onPrepared configures the seek bar, so onProgressChanged ignores progress
     * changes caused by setMax.
     */
    boolean initMusic = false;
    private View llSetTime;

    /**
     * Set by onProgressChanged before handleShow rewrites the fields, so onTextChanged does not
     * parse them back into the seek bar; handleShow clears it.
     */
    boolean ignoreChange = false;
    /**
     * Remembers that onPause paused playback, so onResume restarts only what it paused.
     */
    private boolean resumePlayback = false;

    /**
     * A null URI is left out of the bundle, so onViewCreated loads no track and the user must pick
     * one through the music image.
     */
    public static EditMusicBtSheetFragment newInstance(Uri uri, int timeStart) {
        EditMusicBtSheetFragment f = new EditMusicBtSheetFragment();
        Bundle bundle = new Bundle();
        if (uri != null) {
            bundle.putString(ARG_AUDIO, uri.toString());
        }
        bundle.putInt(ARG_TIME_START, timeStart);
        f.setArguments(bundle);
        return f;
    }

    /**
     * Whole hours in the duration; for 3723000 ms this gives 1.
     */
    public long getDurationHour(long milliseconds) {
        return TimeUnit.HOURS.toHours(TimeUnit.MILLISECONDS.toHours(milliseconds));
    }


    /**
     * Minutes left after whole hours: 3723000 ms is 62 minutes minus 60, giving 2.
     */
    public long getDurationMin(long milliseconds) {
        return TimeUnit.MILLISECONDS.toMinutes(milliseconds) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(milliseconds));
    }


    /**
     * Seconds left after whole minutes: 3723000 ms is 3723 seconds minus 62 × 60, giving 3, so the
     * three helpers together split it into 1:02:03.
     */
    public long getDurationSecond(long milliseconds) {
        return TimeUnit.MILLISECONDS.toSeconds(milliseconds) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milliseconds));
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bt_sheet_edit_music, container, false);
        return view;
    }


    /**
     * EasyPermissions calls this method again with request code 4 once the read permission is
     * granted, so the browser opens without a second tap.
     */
    @AfterPermissionGranted(4)
    private void methodRequiresTwoPermission() {
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(getContext(), perms)) {
            chooseMusic();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.music_permision), 4, perms);
        }
    }

    private void chooseMusic() {
        Intent i = new Intent(getActivity(),
                AudioBrowserActivity.class);
        // Request code 4 is what onActivityResult checks to recognise the picked track.
        startActivityForResult(i, 4);

    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Restarts playback only if onPause paused it; the flag is cleared either way so a
            // later resume does not restart a track the user paused.
            if (resumePlayback && mp != null && !mp.isPlaying()) {
                mp.start();
                imPlayPause.setImageResource(R.drawable.baseline_pause_white_24dp);
            }
            resumePlayback = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            if (mp != null && mp.isPlaying()) {
                mp.pause();
                resumePlayback = true;
                imPlayPause.setImageResource(R.drawable.baseline_play_arrow_white_24dp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        // Releases the player before the dialog goes away so audio does not keep playing.
        stopMusic();
        super.dismiss();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        stopMusic();
        if (callBack != null) {
            callBack.onCancel();
        }
        super.onCancel(dialog);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removing the listener makes the expansion run once, after the first
                        // layout, when the sheet container exists.
                        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);//remove listener
                        //Expand view, it will not expand view automatically
                        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from((FrameLayout) ((BottomSheetDialog) getDialog()).findViewById(R.id.design_bottom_sheet));
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                });

        tvDuration = view.findViewById(R.id.tv_duration);


        imMusic = view.findViewById(R.id.im_music);
        tvTitle = view.findViewById(R.id.title3);
        btnApply = view.findViewById(R.id.btn_apply);
        seekBar = view.findViewById(R.id.seekbar);
        edHour = view.findViewById(R.id.ed_hours);
        edMin = view.findViewById(R.id.ed_min);
        edSecond = view.findViewById(R.id.ed_second);
        imPlayPause = view.findViewById(R.id.im_play);
        btnCancel = view.findViewById(R.id.btn_cancel);
        llSetTime = view.findViewById(R.id.ll_set_time);
        seekBar.setOnSeekBarChangeListener(this);

        edHour.setOnClickListener(this);
        edMin.setOnClickListener(this);
        edSecond.setOnClickListener(this);
        imMusic.setOnClickListener(this);
        btnApply.setOnClickListener(this);
        imPlayPause.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        llSetTime.setOnClickListener(this);
        // Cleared so that seek bar changes are handled normally unless onPrepared is in progress.
        initMusic = false;

        Bundle bundle = getArguments();

        final String audioUri = bundle.getString(ARG_AUDIO);
        // An absent or empty URI leaves the sheet with no player; playpause and seekTo then do
        // nothing because mp is null.
        if (audioUri != null && !audioUri.isEmpty()) {
            uri = Uri.parse(audioUri);
            startTime = bundle.getInt(ARG_TIME_START);
            handleMusic(uri);
        }

    }

    private void initEditText() {
    }


    private void disableEnaleEditText(EditText editText, boolean enable) {
    }

    /**
     * Fills the three time fields from a millisecond offset, for example 3723000 gives 1, 2 and 3,
     * and then clears ignoreChange.
     */
    private void handleShow(final int startTime) {
        long hour = getDurationHour(startTime);
        long min = getDurationMin(startTime);
        long second = getDurationSecond(startTime);
        if (hour >= 0) {
            edHour.setText(hour + "");
        }
        if (min >= 0) {
            edMin.setText(min + "");
        }
        edSecond.setText(second + "");
        ignoreChange = false;

    }


    void moveToEnd(EditText editText) {
        editText.setSelection(editText.getText().length());
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Text written by handleShow after a seek bar move is skipped here to avoid a loop between
        // the fields and the seek bar.
        if (ignoreChange) {
            return;
        }

        handelTimStart();
    }

    /**
     * Sums the fields into milliseconds, treating an empty field as zero: 1, 2 and 3 give 3600000
     * + 120000 + 3000 = 3723000. A non-numeric entry throws inside the try and leaves the seek bar
     * as it was.
     */
    private void handelTimStart() {
        try {
            String timText = edHour.getText().toString().trim();
            String min = edMin.getText().toString().trim();
            String second = edSecond.getText().toString().trim();
            int tmp = 0;
            if (!timText.isEmpty()) {
                tmp += Integer.parseInt(timText) * 60 * 60 * 1000;
            }
            if (!min.isEmpty()) {
                tmp += Integer.parseInt(min) * 60 * 1000;
            }
            if (!second.isEmpty()) {
                tmp += Integer.parseInt(second) * 1000;
            }

            // Moving the seek bar sends the value through onProgressChanged, which clamps it,
            // stores it in startTime and seeks the player.
            seekBar.setProgress(tmp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    /**
     * Any earlier player is released first, so at most one MediaPlayer exists; setup exceptions
     * are only logged and the listeners are still attached to the new player.
     */
    void handleMusic(Uri uri) {
        stopMusic();
        resumePlayback = false;
        mp = new MediaPlayer();
        try {
            mp.setDataSource(getContext(), uri);
            mp.prepareAsync();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        String name = Utils.getFileName(uri, getContext());
        if (name != null) {
            tvTitle.setText(name);
        }

        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // The listener ignores a prepare event that arrives while an earlier one is still
                // being handled.
                if (initMusic) {
                    return;
                }
                initMusic = true;
                duration = mediaPlayer.getDuration();
                // setMax can clamp the current progress and fire onProgressChanged, which returns
                // early because initMusic is true here.
                seekBar.setMax(duration);
                // The posted setProgress runs after initMusic is reset, so if it changes the
                // progress, onProgressChanged seeks the player there again.
                seekBar.post(new Runnable() {
                    @Override
                    public void run() {
                        seekBar.setProgress(startTime);
                    }
                });

                String displayDruation = Utils.getTimeDisplayFromDuration(duration);
                tvDuration.setText(displayDruation);
                initEditText();
                // Jumps to the saved offset before starting, so playback begins at startTime
                // rather than at zero.
                mediaPlayer.seekTo(startTime);
                mediaPlayer.start();
                handleShow(startTime);
                initMusic = false;

            }
        });
        mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mediaPlayer) {
                Log.d("EditBtMusicFragment", "onSeekComplete() current pos : " + mediaPlayer.getCurrentPosition());
                // Every completed seek, whether from the seek bar, the picker or playpause,
                // restarts playback and shows the pause icon.
                mp.start();
                imPlayPause.setImageResource(R.drawable.baseline_pause_white_24dp);

            }
        });

        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Only the icon changes; playpause detects the finished state by position and
                // replays from startTime.
                imPlayPause.setImageResource(R.drawable.baseline_play_arrow_white_24dp);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.ed_hours:
            case R.id.ed_min:
            case R.id.ed_second:
            case R.id.ll_set_time:
                // The track length, split into parts, caps the picker so it cannot offer times
                // past the end.
                int hourMax = (int) getDurationHour(duration);
                int minMax = (int) getDurationMin(duration);
                int secondMax = (int) getDurationSecond(duration);

                int hourInit = (int) getDurationHour(startTime);
                int minInit = (int) getDurationMin(startTime);
                int secondInit = (int) getDurationSecond(startTime);
                Log.d("lahjdfaksjdfh", "maxMin " + minMax + " " + hourMax + " " + secondMax);
                Log.d("lahjdfaksjdfh", "initMin " + minInit);
                MyTimePickerDialog tp = new MyTimePickerDialog(EditMusicBtSheetFragment.this.getContext(),
                        0
                        , new MyTimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute, int seconde) {
                        // Converts the picked time to milliseconds, for example 0:01:30 gives
                        // 90000.
                        int tmp = hourOfDay * 60 * 60 * 1000
                                + minute * 60 * 1000 + seconde * 1000;

                        Log.e("lahjdfaksjdfh", "duration " + duration + " " + startTime);
                        // A start at or beyond the end is rejected: with duration 180000, picking
                        // 0:03:00 gives 180000 and shows the error toast.
                        if (duration <= tmp) {
                            Toast.makeText(getActivity(), getString(R.string.start_time_not_correct), Toast.LENGTH_SHORT).show();
                        } else {
                            startTime = tmp;
                            seekBar.setProgress(startTime);
                            seekTo(startTime);
                            handleShow(startTime);
                        }
                    }
                }, hourInit, minInit, secondInit, true, hourMax, minMax, secondMax);
                tp.show();
                break;

            case R.id.btn_apply:
                // dismiss releases the player first; uri and startTime are fields that stopMusic
                // does not clear, so the callback still receives them.
                dismiss();
                if (callBack != null) {
                    callBack.onResult(uri, startTime);
                }
                break;
            case R.id.btn_cancel:
                if (callBack != null) {
                    callBack.onCancel();
                }
                dismiss();
                break;
            case R.id.im_play:
                playpause();
                break;
            case R.id.im_music:
                // Opens the audio browser once the storage permission is held, otherwise asks for
                // it first.
                methodRequiresTwoPermission();
            default:
                break;
        }
    }

    void playpause() {
        if (mp == null) {
            return;
        }
        if (mp.isPlaying()) {
            mp.pause();
            imPlayPause.setImageResource(R.drawable.baseline_play_arrow_white_24dp);
        } else {
            // A position equal to the duration means the track has finished, so it seeks back to
            // startTime and the seek-complete listener starts playback.
            if (mp.getCurrentPosition() == mp.getDuration()) {
                seekTo(startTime);
            } else {
                mp.start();
            }
            imPlayPause.setImageResource(R.drawable.baseline_pause_white_24dp);
        }
    }

    /**
     * Releases the player whether or not it is playing and nulls the field, so later calls such as
     * playpause and seekTo become no-ops.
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


    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("EditMusicBtSheet", "EditMusicBtSheetFragment");
        if (requestCode == 4) {
            // Make sure the request was successful
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    FileEntity file = (FileEntity) data.getSerializableExtra("ARG_AUDIO");
                    // The picked path must be non-empty and exist on disk; otherwise the user is
                    // asked to pick another sound.
                    if (file != null && !TextUtils.isEmpty(file.getPath()) && new File(file.getPath()).exists()) {
                        uri = Uri.fromFile(new File(file.getPath()));
                        // A new track starts from zero, and initMusic is cleared so its prepared
                        // callback runs.
                        initMusic = false;
                        startTime = 0;
                        handleMusic(uri);
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.Please_reget_sound_other), Toast.LENGTH_SHORT).show();

                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Skips changes made while onPrepared sets the seek bar maximum, and any change before a
        // player exists.
        if (initMusic) {
            return;
        }
        if (mp == null) {
            return;
        }
        ignoreChange = true;
        // Keeps the start one second before the end: with duration 180000, dragging to 180000
        // stores 179000.
        startTime = progress >= duration ? duration - 1000 : progress;
        seekTo(startTime);
        handleShow(startTime);
    }

    /**
     * Replaces the track and reloads it immediately; the current startTime is reused as the offset
     * for the new track.
     */
    public void setUri(Uri uri) {
        if (uri != null) {
            this.uri = uri;
            handleMusic(uri);
        }
    }

    /**
     * An IllegalStateException from seeking a player in the wrong state, such as one still
     * preparing, is logged and ignored.
     */
    private void seekTo(int progress) {
        try {
            if (mp != null) {
                mp.seekTo(progress);
            }
        } catch (IllegalStateException e) {
            Log.d(getTag(), e.getLocalizedMessage(), e);
        }
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }
}
