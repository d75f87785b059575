package com.zhihu.matisse.internal.ui

import android.annotation.SuppressLint
import android.content.Context
import android.database.Cursor
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zhihu.matisse.R
import com.zhihu.matisse.internal.entity.Album
import com.zhihu.matisse.internal.entity.Item
import com.zhihu.matisse.internal.entity.ItemAds
import com.zhihu.matisse.internal.entity.SelectionSpec
import com.zhihu.matisse.internal.model.AlbumMediaCollection
import com.zhihu.matisse.internal.model.SelectedItemCollection
import com.zhihu.matisse.internal.ui.adapter.AdsAlbumMediaAdapter
import com.zhihu.matisse.internal.ui.adapter.AlbumMediaAdapter
import com.zhihu.matisse.internal.ui.widget.MediaGridInset
import com.zhihu.matisse.internal.utils.UIUtils
import com.zhihu.matisse.ui.MatisseActivity

import java.util.concurrent.Executors

import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@SuppressLint("NotifyDataSetChanged")
class AdsMediaSelectionFragment :
    Fragment(),
    AlbumMediaCollection.AlbumMediaCallbacks,
    AdsAlbumMediaAdapter.CheckStateListener,
    AdsAlbumMediaAdapter.OnMediaClickListener {

    private val mAlbumMediaCollection = AlbumMediaCollection()
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mAdapter: AdsAlbumMediaAdapter
    private lateinit var mSelectionProvider: SelectionProvider
    private var mCheckStateListener: AlbumMediaAdapter.CheckStateListener? = null
    private var mOnMediaClickListener: AlbumMediaAdapter.OnMediaClickListener? = null
    private var isPurchase: Boolean = false
    private var activity: MatisseActivity? = null
    private var idAdsNative: String = ""
    private var rdoGroupMedia: RadioGroup? = null
    private var idAdsNativeLevel: String = ""
    private var isSelectingImage = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mRecyclerView = view.findViewById(R.id.recyclerview)
    }

    fun filterImageData() {
        Log.e(TAG, "AdsMediaSelectionFragment>>filterImageData")
        isSelectingImage = true
        mAdapter.filterImageData()
    }

    fun filterVideoData() {
        Log.e(TAG, "AdsMediaSelectionFragment>>filterVideoData")
        isSelectingImage = false
        mAdapter.filterVideoData()
    }

    private val executor = Executors.newSingleThreadExecutor().asCoroutineDispatcher()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The album argument is required; a fragment created without it fails here rather than
        // loading nothing.
        val album: Album = arguments?.getParcelable<Album>(EXTRA_ALBUM) ?: throw RuntimeException()
        isPurchase = arguments?.getBoolean("is_purchase", false) ?: throw RuntimeException()
        idAdsNative = arguments?.getString("idAdsNative", "") ?: ""
        isSelectingImage = arguments?.getBoolean("isImageSelecting", true) ?: true
        idAdsNativeLevel = arguments?.getString("idAdsNativeLevel", "") ?: ""


        Log.e(
            TAG,
            "AdsMediaSelectionFragment>>onActivityCreated>>idAdsNativeLevel: $idAdsNativeLevel"
        )
        val selectionSpec = SelectionSpec.getInstance()


        // The adapter needs mSelectionProvider, so onAttach must have run first, and mRecyclerView
        // from onViewCreated; both precede onActivityCreated in the fragment lifecycle.
        mAdapter = AdsAlbumMediaAdapter(
            requireContext(),
            mSelectionProvider.provideSelectedItemCollection(),
            mRecyclerView,
            isSelectingImage
        ).apply {

            registerCheckStateListener(this@AdsMediaSelectionFragment)
            registerOnMediaClickListener(this@AdsMediaSelectionFragment)
        }

        // Setup media GridView
        mRecyclerView.itemAnimator = null

        // A positive expected cell size takes precedence over the fixed span count, letting the
        // column count follow the screen width.
        val spanCount = if (selectionSpec.gridExpectedSize > 0) {
            UIUtils.spanCount(requireContext(), selectionSpec.gridExpectedSize)
        } else {
            selectionSpec.spanCount
        }

        mRecyclerView.apply {
            layoutManager = GridLayoutManager(context, spanCount).apply {
                // Ad rows (view type 3) take the full row width
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        // Only view type 3 spans the full row; every other type takes one column,
                        // so with a span count of 4 an ad occupies all four cells.
                        return if (mAdapter.getItemViewType(position) == 3) {
                            spanCount
                        } else {
                            1
                        }
                    }
                }
            }
            addItemDecoration(
                MediaGridInset(
                    spanCount, resources.getDimensionPixelSize(R.dimen.media_grid_spacing), false
                )
            )
            adapter = mAdapter
        }

        mAlbumMediaCollection.onCreate(requireActivity(), this)
        mAlbumMediaCollection.load(album, false)
        Log.e(TAG, "AdsMediaSelectionFragment>>onActivityCreated...")

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must supply the selected-item collection; attaching to any other context fails
        // immediately.
        if (context !is SelectionProvider) {
            throw IllegalStateException("Context must implement SelectionProvider.")
        }
        mSelectionProvider = context

        // Both listeners are optional; when the host does not implement them, updates and clicks
        // are simply not forwarded.
        if (context is AlbumMediaAdapter.CheckStateListener) {
            mCheckStateListener = context
        }
        if (context is AlbumMediaAdapter.OnMediaClickListener) {
            mOnMediaClickListener = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_media_selection, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
        // Tied to the view's lifetime, matching the load started from onActivityCreated.
        mAlbumMediaCollection.onDestroy()
    }

    /**
     * Holds the last non-empty load so onResume can restore it.
     */
    var list: List<ItemAds> = emptyList()
    override fun onAlbumMediaLoad(cursor: Cursor?) {
        Log.e(
            TAG,
            "AdsMediaSelectionFragment>>onAlbumMediaLoad>>1111>>${cursor?.isClosed} --- cursor?.moveToNext(): ${cursor?.moveToNext() ?: false}---cursor?.count: ${cursor?.count ?: -1}"
        )
        // A null or closed cursor is ignored, leaving the current grid contents unchanged.
        if (cursor == null || cursor.isClosed) return
        viewLifecycleOwner.lifecycleScope.launch {

            // Rows are read on a dedicated single-thread dispatcher, so the main thread is not
            // blocked and two loads never read concurrently.
            val loaded = withContext(executor) {
                val items = mutableListOf<ItemAds>()
                try {
                    if (cursor.moveToFirst()) {
                        do {
                            val item = Item.valueOf(cursor)
                            items.add(ItemAds(item))
                        } while (isActive && !cursor.isClosed && cursor.moveToNext())
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "onAlbumMediaLoad: ", e)
                    Log.e(
                        TAG, "AdsMediaSelectionFragment>>onAlbumMediaLoad>>1111>>111>>e: ${e.printStackTrace()}"
                    )
                }
                items
            }

            Log.e(
                TAG, "AdsMediaSelectionFragment>>onAlbumMediaLoad>>1111>>111>>list size: ${loaded.size}"
            )
            // An empty result is still shown, but it does not replace the cached list that
            // onResume restores.
            if (loaded.isNotEmpty()) {
                list = loaded
            }
            // Back on the main thread, so the adapter is updated from the UI thread.
            mAdapter.swap(loaded)
        }


    }

    override fun onAlbumMediaReset() {
        mAdapter.clear()
    }

    override fun onUpdate() {
        mCheckStateListener?.onUpdate()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun refreshMediaGrid() {
    }

    fun checkAdsLevel(typeAdsFull: String): Boolean {
        return typeAdsFull == idAdsNativeLevel
    }

    override fun onMediaClick(album: Album?, item: Item, adapterPosition: Int) {
        // The album is re-read from the arguments, and the click is forwarded only when it is an
        // Album, so the album passed in by the adapter is not used.
        val albumOut = arguments?.getParcelable<Parcelable>(EXTRA_ALBUM)
        if (albumOut != null && albumOut is Album) {
            mOnMediaClickListener?.onMediaClick(albumOut, item, adapterPosition)
        }
    }

    fun setActivityMain(
        activity: MatisseActivity, idAdsNative: String, idAdsNativeLevel: String
    ) {
        Log.e(TAG, "AdsMediaSelectionFragment>>setActivityMain...")
        this.activity = activity
        // Values already taken from the arguments win; the activity's values only fill ones that
        // are still empty.
        if (this.idAdsNative.isEmpty()) {
            this.idAdsNative = idAdsNative
        }
        if (this.idAdsNativeLevel.isEmpty()) {
            this.idAdsNativeLevel = idAdsNativeLevel
        }
    }

    interface SelectionProvider {

        fun provideSelectedItemCollection(): SelectedItemCollection
    }

    override fun onResume() {
        super.onResume()
        Log.e(TAG, "AdsMediaSelectionFragment>>onResume>>list: ${list.size}")
        // The cached list is reapplied shortly after resuming; the coroutine is cancelled with the
        // view if it goes away during the delay.
        viewLifecycleOwner.lifecycleScope.launch {
            delay(100)
            Log.e(TAG, "AdsMediaSelectionFragment>>onResume>>list: ${list.size}----1111")

            mAdapter.swap(list)
        }
    }

    companion object {

        const val EXTRA_ALBUM = "extra_album"



        @JvmStatic
        fun newInstance(
            album: Album?,
            isPurchase: Boolean,
            idAdsNative: String,
            isImageSelecting: Boolean,
            idAdsNativeLevel: String
        ): AdsMediaSelectionFragment {
            val fragment = AdsMediaSelectionFragment()
            // These keys must match the ones read back in onActivityCreated.
            fragment.arguments = Bundle().apply {
                putParcelable(EXTRA_ALBUM, album)
                putBoolean("is_purchase", isPurchase)
                putString("idAdsNative", idAdsNative)
                putBoolean("isImageSelecting", isImageSelecting)
                putString("idAdsNativeLevel", idAdsNativeLevel)
            }
            return fragment
        }

        val TAG = "AdsMediaSelectionFragment"
    }
}
