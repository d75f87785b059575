/*
 * Stand-in for the forked Matisse media picker (not served): the picker's screen. It lists the
 * device's pictures (or videos) in AdsMediaSelectionFragment's grid, lets the user choose up to the
 * number asked and returns their addresses. The fork's native ad above the bottom bar needs the
 * AdMob stand-in; its frame stays hidden.
 */
package com.zhihu.matisse.ui

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.zhihu.matisse.R
import com.zhihu.matisse.databinding.ActivityMatisseBinding
import com.zhihu.matisse.internal.entity.Album
import com.zhihu.matisse.internal.entity.Item
import com.zhihu.matisse.internal.entity.SelectionSpec
import com.zhihu.matisse.internal.model.SelectedItemCollection
import com.zhihu.matisse.internal.ui.AdsMediaSelectionFragment
import com.zhihu.matisse.internal.ui.adapter.AlbumMediaAdapter

class MatisseActivity : AppCompatActivity(), AdsMediaSelectionFragment.SelectionProvider,
    AlbumMediaAdapter.CheckStateListener, AlbumMediaAdapter.OnMediaClickListener {

    private lateinit var binding: ActivityMatisseBinding
    private val selectedCollection = SelectedItemCollection(this)
    private val spec = SelectionSpec.getInstance()

    private val mediaFragment: AdsMediaSelectionFragment?
        get() = supportFragmentManager.findFragmentById(R.id.container) as? AdsMediaSelectionFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Opened without Matisse.from(...).forResult, e.g. restored after the process died.
        if (!spec.hasInited) {
            setResult(RESULT_CANCELED)
            finish()
            return
        }
        requestedOrientation = spec.orientation
        binding = ActivityMatisseBinding.inflate(layoutInflater)
        binding.activity = this
        setContentView(binding.root)

        binding.toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
        binding.toolbar.setNavigationOnClickListener { finish() }
        binding.selectedAlbum.text = getString(R.string.matisse_album_all)
        binding.rdoGroupMedia.visibility = if (spec.showVideoOption) View.VISIBLE else View.GONE
        binding.layoutOnlyImage.visibility = if (spec.showVideoOption) View.GONE else View.VISIBLE
        binding.rdoGroupMedia.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == R.id.rdoButtonMediaVideo) {
                mediaFragment?.filterVideoData()
            } else {
                mediaFragment?.filterImageData()
            }
        }
        binding.flMastisseAds.visibility = View.GONE
        binding.buttonPreview.visibility = View.GONE
        binding.originalLayout.visibility = View.GONE
        binding.buttonApply.setOnClickListener { returnSelection() }

        selectedCollection.onCreate(savedInstanceState)
        // Only the all-media album is ever shown; Matisse lets the user switch albums from a list.
        val fragment = mediaFragment ?: AdsMediaSelectionFragment.newInstance(
            Album(Album.ALBUM_ID_ALL, getString(R.string.matisse_album_all)),
            spec.isVip, spec.nativeAdId, true, spec.nativeAdLevel
        ).also { supportFragmentManager.beginTransaction().replace(R.id.container, it).commit() }
        fragment.setActivityMain(this, spec.nativeAdId, spec.nativeAdLevel)
        updateBottomToolbar()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        selectedCollection.onSaveInstanceState(outState)
    }

    override fun provideSelectedItemCollection(): SelectedItemCollection = selectedCollection

    override fun onUpdate() = updateBottomToolbar()

    /** Shows the tapped item full screen; a tap closes it. */
    override fun onMediaClick(album: Album?, item: Item, adapterPosition: Int) {
        // Matisse opens its own paging preview screen here instead of a one-picture dialog.
        val engine = spec.imageEngine ?: return
        val imageView = ImageView(this)
        val metrics = resources.displayMetrics
        if (item.isGif && engine.supportAnimatedGif()) {
            engine.loadGifImage(this, metrics.widthPixels, metrics.heightPixels, imageView, item.contentUri)
        } else {
            engine.loadImage(this, metrics.widthPixels, metrics.heightPixels, imageView, item.contentUri)
        }
        val dialog = Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        dialog.setContentView(imageView)
        imageView.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    private fun updateBottomToolbar() {
        val count = selectedCollection.count()
        binding.buttonApply.isEnabled = count > 0
        binding.buttonApply.text = if (count == 0) {
            getString(R.string.matisse_apply_default)
        } else {
            getString(R.string.matisse_apply, count)
        }
    }

    private fun returnSelection() {
        // Only the content addresses go back; Matisse also returns the file paths and the
        // original-size flag, so its obtainPathResult finds nothing in this result.
        val result = Intent()
        result.putParcelableArrayListExtra(EXTRA_RESULT_SELECTION, ArrayList(selectedCollection.asListOfUri()))
        setResult(RESULT_OK, result)
        finish()
    }

    companion object {
        const val EXTRA_RESULT_SELECTION = "extra_result_selection"
    }
}
