/*
 * Lists the device's audio files from MediaStore, filters them by title as the user types, plays a
 * looping preview of the tapped track, and returns the chosen FileEntity to the caller under the
 * key "data". onCreate wires the cancel, Done and search listeners, then queryGetFiles fills
 * fileEntities and builds the adapter. The adapter's click callback stores the selection and
 * replaces the preview player. Done reads that stored selection. onPause and onResume share the
 * isPlaying and isPause flags to pause the preview and restart it.
 */
package com.selvolor.outrovideo.textanimation.ui.activity

import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.ads.studyvideoads.manager.NativeAdManager
import com.selvolor.outrovideo.textanimation.EffectMakerApplication
import com.selvolor.outrovideo.textanimation.R
import com.selvolor.outrovideo.textanimation.core.base.BillingActivity
import com.selvolor.outrovideo.textanimation.data.entities.FileEntity
import com.selvolor.outrovideo.textanimation.databinding.ActivityAudioBrowsweBinding
import com.selvolor.outrovideo.textanimation.ui.adapter.AudioBrowserAdapter
import com.selvolor.outrovideo.textanimation.utils.AdsConfig
import com.selvolor.outrovideo.textanimation.utils.Utils
import com.zhihu.matisse.utils.MatisseUtils
import java.io.File
import java.io.Serializable
import java.util.Locale

class AudioBrowserActivity : BillingActivity() {
    private lateinit var binding: ActivityAudioBrowsweBinding

    private var mMediaPlayerSound: MediaPlayer? = null
    /**
     * Full, unfiltered result of the MediaStore query, filled once in queryGetFiles; search builds
     * new lists from it and never changes it.
     */
    private val fileEntities: MutableList<FileEntity> = ArrayList()
    /**
     * Set true only in the prepared callback and cleared when a previous player is stopped; stop,
     * release and pause are skipped while it is false.
     */
    private var isPlaying = false
    private var audioBrowserAdapter: AudioBrowserAdapter? = null
    /**
     * Last tapped entry; stays null until a row is chosen, and Done will not finish while it is
     * null.
     */
    private var fileEntity: FileEntity? = null
    /**
     * Set only when onPause actually paused a playing preview, so onResume restarts only a player
     * it paused.
     */
    private var isPause = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAudioBrowsweBinding.inflate(layoutInflater)
        val view: View = binding.getRoot()
        setContentView(view)

        binding.ivCancel.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        binding.tvDone.setOnClickListener {
            val intent = Intent()
            if (fileEntity != null) {
                // The cast picks the Serializable overload of putExtra, so the caller must read
                // the result as a Serializable under "data".
                intent.putExtra("data", fileEntity as Serializable?)
                setResult(RESULT_OK, intent)
                finish()
            } else {
                MatisseUtils.showToast(EffectMakerApplication.application, getString(R.string.no_file_deleted))
            }
        }
        binding.edtSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            }

            // Matching is a case-insensitive substring test on the title in the default locale;
            // for example "rain" matches "Summer Rain Mix". An empty query restores the full list.
            override fun afterTextChanged(editable: Editable) {
                val s = editable.toString()
                if (!TextUtils.isEmpty(s)) {
                    val list: MutableList<FileEntity> = java.util.ArrayList()
                    for (fileEntity in fileEntities) {
                        if (fileEntity.title.lowercase(Locale.getDefault()).contains(
                                s.lowercase(
                                    Locale.getDefault()
                                )
                            )
                        ) {
                            list.add(fileEntity)
                        }
                    }
                    // A fresh list is built on each change, so fileEntities always keeps every
                    // queried entry.
                    audioBrowserAdapter!!.setData(list)
                } else {
                    if (audioBrowserAdapter != null) {
                        audioBrowserAdapter!!.setData(fileEntities)
                    }
                }
            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            }
        })
        queryGetFiles()
    }

    private fun queryGetFiles() {
        // On Android Q and later, the external volume is named explicitly when building the
        // content URI.
        var uri: Uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            uri = MediaStore.Audio.Media.getContentUri(
                MediaStore.VOLUME_EXTERNAL
            )
        }
        // Requests five columns, keeps rows whose duration is at least 0, and sorts the newest
        // additions first.
        val c = contentResolver.query(
            uri,
            arrayOf(
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.DISPLAY_NAME
            ),
            MediaStore.Audio.Media.DURATION + " >= 0",
            null,
            MediaStore.Audio.Media.DATE_ADDED + " DESC"
        )
        if (c != null) {
            while (c.moveToNext()) {
                var artist = ""
                val artistIndex: Int = c.getColumnIndex(MediaStore.Audio.Media.ARTIST)
                // getColumnIndex returns -1 for a missing column, so each field falls back to an
                // empty string, or 0 for duration.
                if (artistIndex >= 0) {
                    artist = c.getString(c.getColumnIndex(MediaStore.Audio.Media.ARTIST))
                }
                var title = ""
                val titleIndex: Int = c.getColumnIndex(MediaStore.Audio.Media.TITLE)
                if (titleIndex >= 0) {
                    title = c.getString(c.getColumnIndex(MediaStore.Audio.Media.TITLE))
                }
                var path = ""
                val dataIndex: Int = c.getColumnIndex(MediaStore.Audio.Media.DATA)
                if (dataIndex >= 0) {
                    path = c.getString(c.getColumnIndex(MediaStore.Audio.Media.DATA))
                }
                var duration: Long = 0
                val durationIndex: Int = c.getColumnIndex(MediaStore.Audio.Media.DURATION)
                if (durationIndex >= 0) {
                    duration = c.getLong(c.getColumnIndex(MediaStore.Audio.Media.DURATION))
                }
                Log.e(TAG, "c.moveToNext()>>title: $title")
                Log.e(TAG, "c.moveToNext()>>path: $path")
                // Rows without a file path are dropped, because both the preview and the returned
                // result depend on the path.
                if (!TextUtils.isEmpty(path)) {
                    Log.e(TAG, "c.moveToNext()>> ADDED ")
                    val fileEntity = FileEntity(path, title)
                    fileEntity.artist = artist
                    // The raw duration and its display text from Utils.getTimeDisplayFromDuration
                    // are both stored on the entity.
                    fileEntity.time = Utils.getTimeDisplayFromDuration(duration)
                    fileEntity.duration = duration
                    fileEntities.add(fileEntity)
                }
            }
        }
        audioBrowserAdapter = AudioBrowserAdapter(this, fileEntities)
        audioBrowserAdapter!!.setAudioBrowserAdapterListener { fileEntity ->
            this@AudioBrowserActivity.fileEntity = fileEntity
            try {
                // The previous player is stopped and released before a new one is created, so only
                // one preview plays at a time.
                if (mMediaPlayerSound != null && isPlaying) {
                    mMediaPlayerSound!!.stop()
                    mMediaPlayerSound!!.release()
                    isPlaying = false
                }
                if (fileEntity != null && !TextUtils.isEmpty(fileEntity.path)) {
                    // The file must exist on disk for Done to be shown. Otherwise Done is hidden,
                    // although the selection stays stored.
                    if (!TextUtils.isEmpty(fileEntity.path) && File(fileEntity.path).exists()) {
                        binding.tvDone.visibility = View.VISIBLE
                        val myUri = Uri.fromFile(File(fileEntity.path))
                        // MediaPlayer.create returns null when the file cannot be opened; in that
                        // case nothing plays, but Done stays visible.
                        mMediaPlayerSound = MediaPlayer.create(this@AudioBrowserActivity, myUri)
                        if (mMediaPlayerSound != null) {
                            mMediaPlayerSound!!.setOnPreparedListener(object :
                                MediaPlayer.OnPreparedListener {
                                override fun onPrepared(mp: MediaPlayer) {
                                    mp.isLooping = true
                                    isPlaying = true
                                }
                            })
                            mMediaPlayerSound!!.start()
                        }
                    } else {
                        binding.tvDone.visibility = View.GONE
                    }
                } else {
                    binding.tvDone.visibility = View.GONE
                }
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
        }
        binding.lvFiles.setAdapter(audioBrowserAdapter)
        // The native ad loads only when there are files to show and the user has not bought the
        // VIP package; otherwise the ad frame is hidden.
        if (fileEntities.isNotEmpty() && !EffectMakerApplication.isCheckedPayVipPackage()) {
            NativeAdManager.getInstance().loadWithFallback(
                this, "native_ads", AdsConfig.nativeAdHight, AdsConfig.nativeAd
            )
            NativeAdManager.getInstance().show(
                this as AppCompatActivity, "native_ads", "", R.layout.layout_native_browser, binding.flAds, binding.shimmer.shimmerContainerNative
            )
        }else{
            binding.flAds.visibility = View.GONE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player is released only if it is marked as playing; any error during stop or release
        // is logged.
        if (mMediaPlayerSound != null && isPlaying) {
            try {
                mMediaPlayerSound!!.stop()
                mMediaPlayerSound!!.release()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // The preview is paused only while it is playing, and isPause records this for onResume.
        if (isPlaying && mMediaPlayerSound != null) {
            try {
                mMediaPlayerSound!!.pause()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            isPause = true
        }
    }

    override fun onResume() {
        super.onResume()
        // isPause is cleared before restarting, so a later resume without a new pause does
        // nothing.
        if (isPause) {
            isPause = false
            if (mMediaPlayerSound != null) {
                try {
                    mMediaPlayerSound!!.start()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    companion object {
        private val TAG: String = AudioBrowserActivity::class.java.getName()
    }
}
