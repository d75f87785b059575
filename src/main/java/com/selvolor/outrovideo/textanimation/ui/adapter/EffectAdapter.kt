/*
 * Shows Lottie effect entries in a RecyclerView, lets the user select up to three downloaded ones
 * by click, and downloads the others one at a time. Selection is kept as a list of default links
 * (dataPos). Pending downloads are kept as a first-in-first-out list of links
 * (getListUrlDownloading), and only its head is handed to FilterAdapterListener.downloadFile. The
 * host reports back through downloadSuccess or downloadFailed, which drop the link, reset the
 * entry's processDownload to -1 and start the next. Each row is drawn from the entry's id, its
 * processDownload, whether its link is queued, whether VideoEditorFragment finds its file, and how
 * its position compares with startShowAdPos.
 */
package com.selvolor.outrovideo.textanimation.ui.adapter

import android.annotation.SuppressLint
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.util.Pair
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.selvolor.outrovideo.textanimation.EffectMakerApplication
import com.selvolor.outrovideo.textanimation.R
import com.selvolor.outrovideo.textanimation.data.entities.MainDataEffectLottieEntity
import com.selvolor.outrovideo.textanimation.ui.edit.VideoEditorFragment
import com.selvolor.outrovideo.textanimation.utils.FileUtils
import com.selvolor.outrovideo.textanimation.utils.Utils
import com.selvolor.outrovideo.textanimation.utils.view.StickerItem
import com.zhihu.matisse.utils.MatisseUtils
import java.io.File
import java.io.UnsupportedEncodingException
import java.net.URI
import java.net.URISyntaxException
import java.net.URLEncoder

/**
 * The constructor list is copied into the adapter's own mutable list, so later changes to the
 * caller's list do not reach the rows until setData is called.
 */
@SuppressLint("NotifyDataSetChanged")
class EffectAdapter(
    private val videoEditorFragment: VideoEditorFragment,
    dataEntities: List<MainDataEffectLottieEntity>,
    categoryName: String
) : RecyclerView.Adapter<EffectAdapter.EffectViewHolder>() {

    /**
     * Entries in row order. getItemId returns the position, so item ids follow positions, not
     * entries.
     */
    val dataEntities = mutableListOf<MainDataEffectLottieEntity>()
    /**
     * Listener calls use a non-null assertion, so setFilterAdapterListener must run before any
     * download or selection click.
     */
    private var filterAdapterListener: FilterAdapterListener? = null
    private var categoryName: String = ""
    /**
     * Default links of the selected entries in selection order. Clicks stop adding at three, but
     * addItemSelected has no such limit.
     */
    val dataPos = mutableListOf<String>()
    /**
     * Download queue of default links. Index 0 is the one handed to the listener, and downloadFile
     * refuses duplicates.
     */
    val getListUrlDownloading = mutableListOf<String>()
    /**
     * When set, rows past startShowAdPos can show the VIP badge and ask through a dialog before
     * downloading.
     */
    var callback: ItemCallback? = null
    /**
     * Positions strictly greater than this are gated. With the default 9, position 10 onward is
     * gated.
     */
    private var startShowAdPos = 9

    init {
        this.dataEntities.clear()
        this.dataEntities.addAll(dataEntities)
        this.categoryName = categoryName
    }

    fun setFilterAdapterListener(filterAdapterListener: FilterAdapterListener?) {
        this.filterAdapterListener = filterAdapterListener
    }

    /**
     * Null or empty input leaves the list empty. Each given entry gets a new idStr built from the
     * prefix, the current time and its index, so index 2 ends in "_<millis>_2".
     */
    fun setData(dataEntities: List<MainDataEffectLottieEntity>?, categoryName: String) {
        this.dataEntities.clear()
        if (!dataEntities.isNullOrEmpty()) {
            for (i in dataEntities.indices) {
                val dataEntity = dataEntities[i]
                dataEntity.idStr = "Effect@#@#_" + System.currentTimeMillis() + "_$i"
                this.dataEntities.add(dataEntity)
            }
        }
        this.categoryName = categoryName
        // A full refresh is used because the item count can change.
        notifyDataSetChanged()
    }

    /**
     * Moves the threshold used both for the VIP badge and for the download dialog.
     */
    fun setShowAdsPosition(position: Int) {
        startShowAdPos = position
    }

    // Starts the download at the head of the queue; links no longer in the list are dropped
    private fun checkNextDownload() {
        // A linear scan finds the first entry whose defaultLink equals the queue head.
        if (getListUrlDownloading.size > 0) {
            val urlDownload = getListUrlDownloading[0]
            var posDownload = -1
            for (posDowning in dataEntities.indices) {
                if (dataEntities[posDowning].defaultLink == urlDownload) {
                    posDownload = posDowning
                    break
                }
            }
            if (posDownload >= 0 && !TextUtils.isEmpty(urlDownload)) {
                val mainDataEntity = dataEntities[posDownload]
                var finalName = ""
                try {
                    val uri = URI(URLEncoder.encode(mainDataEntity.defaultLink, "UTF-8"))
                    val path = File(uri.path).name
                    finalName = path
                } catch (e: URISyntaxException) {
                    e.printStackTrace()
                } catch (e: UnsupportedEncodingException) {
                    e.printStackTrace()
                }
                // Files are kept in the folder returned by FileUtils.getPathSavePicture under the
                // derived name.
                val file = File(FileUtils.getPathSavePicture(videoEditorFragment.requireContext()), finalName)
                // If the file is already on disk, the entry is marked idle and its link is
                // dequeued without calling the listener, and the next queued link is tried.
                if (file.exists()) {
                    mainDataEntity.processDownload = -1
                    dataEntities[posDownload] = mainDataEntity
                    notifyItemChanged(posDownload)
                    getListUrlDownloading.remove(urlDownload)
                    checkNextDownload()
                    return
                }
                // Refreshes the row so it shows the progress layout while its link is at the head
                // of the queue.
                updatePercentDownload(posDownload, true)
                filterAdapterListener!!.downloadFile(posDownload, mainDataEntity, file, finalName)
            } else {
                if (!TextUtils.isEmpty(urlDownload)) {
                    getListUrlDownloading.remove(urlDownload)
                }
                if (!getListUrlDownloading.isEmpty()) checkNextDownload()
            }
        }
    }

    /**
     * Entry point for clicks. The row is refreshed first, and a link already queued is ignored.
     * The listener is called at once only when the queue was empty; otherwise the link waits for
     * checkNextDownload. For example, with the queue at [A], a click on B gives [A, B] and B
     * waits.
     */
    fun downloadFile(position: Int, mainDataEntity: MainDataEffectLottieEntity, file: File, finalName: String) {
        updatePercentDownload(position, true)
        if (getListUrlDownloading.contains(mainDataEntity.defaultLink)) return
        getListUrlDownloading.add(mainDataEntity.defaultLink)
        if (getListUrlDownloading.size == 1) filterAdapterListener!!.downloadFile(position, mainDataEntity, file, finalName)
    }

    /**
     * Marks a link as selected from outside the click path, with no three-item limit and no
     * listener call. Duplicates are ignored.
     */
    fun addItemSelected(linkDefaultForUnique: String, from: String?) {
        if (!dataPos.contains(linkDefaultForUnique)) {
            dataPos.add(linkDefaultForUnique)
            notifyDataSetChanged()
        }
    }

    /**
     * Deselects a link without telling the listener.
     */
    fun removeSelectItemWhenError(linkDefault: String, from: String?) {
        if (dataPos.contains(linkDefault)) {
            dataPos.remove(linkDefault)
            notifyDataSetChanged()
        }
    }

    fun clearPosSelecting() {
        dataPos.clear()
        notifyDataSetChanged()
    }

    /**
     * Finds the first entry with this link and removes the link from the queue wherever it sits.
     * It then sets processDownload to -1, so the row goes back to the idle layout, where
     * isDownloaded decides the icon. Finally it starts the next queued download.
     */
    fun downloadSuccess(linkDownload: String) {
        Log.e("downloadSuccess", "downloadSuccess>>linkDownload: $linkDownload")
        var downloadIndex = if (dataEntities.isNotEmpty()) {
            val size = dataEntities.size
            var index = -1
            for (i in 0 until size) {
                if (dataEntities[i].defaultLink != null && dataEntities[i].defaultLink == linkDownload) {
                    index = i
                    break
                }
            }
            index
        } else {
            -1
        }
        if (linkDownload.isNotEmpty()) {
            getListUrlDownloading.remove(linkDownload)
        }
        if (downloadIndex >= 0) {
            val mainDataEntity = dataEntities[downloadIndex]
            mainDataEntity.processDownload = -1
            dataEntities[downloadIndex] = mainDataEntity
            notifyItemChanged(downloadIndex)
        }
        checkNextDownload()
    }

    /**
     * Runs the same steps as downloadSuccess. After a failure, the row's look depends only on
     * whether the file exists.
     */
    fun downloadFailed(linkDownload: String) {
        var downloadIndex = -1
        for (i in dataEntities.indices) {
            if (dataEntities[i].defaultLink == linkDownload) {
                downloadIndex = i
                break
            }
        }
        if (linkDownload.isNotEmpty()) {
            getListUrlDownloading.remove(linkDownload)
        }
        if (downloadIndex >= 0) {
            val mainDataEntity = dataEntities[downloadIndex]
            mainDataEntity.processDownload = -1
            dataEntities[downloadIndex] = mainDataEntity
            notifyItemChanged(downloadIndex)
        }
        checkNextDownload()
    }

    /**
     * Only redraws the row. The percentage shown is read from processDownload at bind time.
     */
    fun updatePercentDownload(position: Int, updateNow: Boolean) {
        if (updateNow) {
            notifyItemChanged(position)
        }
    }

    /**
     * Deselects an entry from its sticker. The listener gets position -1 instead of a row index.
     */
    fun removeSelectItem(pair: Pair<StickerItem, LottieAnimationView>) {
        val mainDataEntity = pair.first.mainDataEntity
        if (mainDataEntity != null) {
            if (dataPos.contains(mainDataEntity.defaultLink)) {
                dataPos.remove(mainDataEntity.defaultLink)
                notifyDataSetChanged()
                filterAdapterListener!!.removeItemSelecting(-1, mainDataEntity)
            }
        }
    }



    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
    fun existSelectedItem(): Boolean {
        return dataPos.isNotEmpty()
    }
        override fun getItemCount(): Int {
        return dataEntities.size
    }

    /**
     * Wraps the views of item_effect_list_main_editor. imageVip is looked up again on each access
     * rather than stored.
     */
    class EffectViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        val rlThumb: RelativeLayout = view.findViewById(R.id.rlThumb)
        val ivThumb: ImageView = view.findViewById(R.id.ivThumb)
        val vBgThumb: View = view.findViewById(R.id.vBgThumb)
        val vBgThumbBlack: View = view.findViewById(R.id.vBgThumbBlack)
        val layoutRemoveEffect: LinearLayout = view.findViewById(R.id.layoutRemoveEffect)
        val layoutDownloadIcon: LinearLayout = view.findViewById(R.id.layout_download_icon)
        val layoutDownload: LinearLayout = view.findViewById(R.id.layout_download)
        val imageVip: ImageView get() = view.findViewById(R.id.imageVip)
        val txtDownloadPercent: TextView = view.findViewById(R.id.text_percent)
    }

    /**
     * An entry with id -1 is drawn as the remove-effect tile and gets no click handler here.
     */
    override fun onBindViewHolder(holder: EffectViewHolder, @SuppressLint("RecyclerView") position: Int) {
        val mainDataEntity = dataEntities[position]
        if (mainDataEntity.id == -1) {
            holder.rlThumb.visibility = View.GONE
            holder.layoutRemoveEffect.visibility = View.VISIBLE
        } else {
            holder.rlThumb.visibility = View.VISIBLE
            holder.layoutRemoveEffect.visibility = View.GONE
            val linkDefault = mainDataEntity.defaultLink
            val context = holder.ivThumb.context
            val thumb = mainDataEntity.thumb
            // A thumb containing "http" anywhere is loaded from the network; any other thumb is
            // loaded from assets.
            if (thumb.contains("http")) {
                Utils.loadImageFromUrl(context, holder.ivThumb, mainDataEntity.thumb)
            } else {
                Utils.loadImageFromAsset(context, holder.ivThumb, mainDataEntity.thumb)
            }
            // The selection frame follows dataPos, which is why selection changes call notify.
            if (dataPos.contains(linkDefault)) {
                holder.vBgThumb.setBackgroundResource(R.drawable.bg_selected_item_effect)
                holder.vBgThumbBlack.setBackgroundResource(R.drawable.bg_selected_item_effect_black)
            } else {
                holder.vBgThumb.setBackgroundColor(context.resources.getColor(R.color.trans))
                holder.vBgThumbBlack.setBackgroundColor(context.resources.getColor(R.color.trans))
            }
            var finalName = ""
            try {
                val uri = URI(URLEncoder.encode(mainDataEntity.defaultLink, "UTF-8"))
                val path = File(uri.path).name
                finalName = path ?: ""
            } catch (e: URISyntaxException) {
                e.printStackTrace()
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }
            // isDownloaded is false when the fragment lookup or the existence check throws.
            val isDownloaded = runCatching {
                val context1 = videoEditorFragment.requireContext()
                videoEditorFragment.isPathFolderEffectByNameExist(context1, finalName)
            }.getOrNull() ?: false
            val file = File(FileUtils.getPathSavePicture(videoEditorFragment.requireContext()), finalName)

            // A row is idle only if processDownload is negative and its link is not queued.
            // Otherwise it shows progress: a queued entry still at -1 shows "0%", and one at 45
            // shows "45%".
            when {
                mainDataEntity.processDownload < 0 && !getListUrlDownloading.contains(mainDataEntity.defaultLink) -> {
                    holder.layoutDownload.visibility = View.GONE
                    if (isDownloaded) {
                        holder.layoutDownloadIcon.visibility = View.GONE
                        holder.imageVip.visibility = View.GONE
                    } else {
                        holder.layoutDownloadIcon.visibility = View.VISIBLE
                        // With startShowAdPos 9, the badge can show at position 10 but not at 9.
                        // It also needs the VIP package unpaid and a callback set.
                        val showVip = position > startShowAdPos && !EffectMakerApplication.isCheckedPayVipPackage && null != callback
                        holder.imageVip.visibility = if (showVip) View.VISIBLE else View.GONE
                    }
                }
                else -> {
                    holder.layoutDownloadIcon.visibility = View.GONE
                    holder.layoutDownload.visibility = View.VISIBLE
                    holder.imageVip.visibility = View.GONE
                    val progress = if (mainDataEntity.processDownload > 0) mainDataEntity.processDownload else 0
                    holder.txtDownloadPercent.text = "$progress%"
                }
            }
            // A paid VIP package hides the badge in every branch.
            if (EffectMakerApplication.isCheckedPayVipPackage) {
                holder.imageVip.visibility = View.GONE
            }
            // The click handler uses position, isDownloaded and file as they were at bind time.
            // Clicks are ignored while processDownload is zero or above.
            holder.rlThumb.setOnClickListener {
                if (mainDataEntity.processDownload < 0) {
                    Log.e("EffectAdapter", "EffectAdapter>>rlThumb click>> 2222222222")
                    if (isDownloaded) {
                        if (dataPos.contains(linkDefault)) {
                            dataPos.remove(linkDefault)
                            notifyItemChanged(position)
                            mainDataEntity.posCurrentStr = linkDefault
                            filterAdapterListener!!.removeItemSelecting(position, mainDataEntity)
                        } else {
                            // At most three effects can be selected by click; a fourth click only
                            // shows a toast.
                            if (dataPos.size >= 3) {
                                MatisseUtils.showToast(
                                    EffectMakerApplication.application,
                                    holder.rlThumb.context.getString(R.string.effect_limit_message)
                                )
                            } else {
                                dataPos.add(linkDefault!!)
                                notifyItemChanged(position)
                                mainDataEntity.posCurrentStr = linkDefault
                                filterAdapterListener!!.clickItem(position, mainDataEntity, file, finalName)
                            }
                        }
                    } else {
                        // A gated row whose link is not queued goes through the callback dialog
                        // and downloads only on onDownload. Without a callback, or at or below the
                        // threshold, it downloads directly.
                        if (!getListUrlDownloading.contains(mainDataEntity.defaultLink) && position > startShowAdPos) {
                            callback?.let {
                                it.onShowDialog(object : DialogCallback {
                                    override fun onCancel() {

                                    }

                                    override fun onDownload() {
                                        downloadFile(position, mainDataEntity, file, finalName)
                                    }
                                })
                            } ?: kotlin.run {
                                downloadFile(
                                    position,
                                    mainDataEntity,
                                    file,
                                    finalName
                                )
                            }
                        } else {
                            downloadFile(
                                position,
                                mainDataEntity,
                                file,
                                finalName
                            )
                        }
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EffectViewHolder {
        return EffectViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_effect_list_main_editor, parent, false)
        )
    }
    /**
     * Passed to ItemCallback.onShowDialog. onDownload queues the clicked entry, and onCancel does
     * nothing.
     */
    interface DialogCallback{
        fun onCancel()
        fun onDownload()
    }
    interface ItemCallback{
        fun onShowDialog(callback: DialogCallback)
    }
    /**
     * Implemented by the host. downloadFile must end in a call to downloadSuccess or
     * downloadFailed, or the queue does not advance.
     */
    interface FilterAdapterListener {
        fun clickItem(pos: Int, dataEntity: MainDataEffectLottieEntity?, file: File?, name: String?)
        fun downloadFile(position: Int, dataEntity: MainDataEffectLottieEntity?, file: File?, name: String?)
        fun removeItemSelecting(position: Int, dataEntity: MainDataEffectLottieEntity?)
    }
}
