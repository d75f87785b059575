/*
 * RecyclerView adapter for the home template grid that mixes template thumbnails with native ad
 * rows. addAd splices ad rows into the shared items list at fixed spacing. getItemViewType maps
 * each row to a type, onCreateViewHolder picks a layout for that type, and onBindViewHolder fills
 * either a thumbnail holder or an ad holder. Remote thumbnails load in a coroutine in the
 * activity's lifecycleScope, and a result is applied only while the holder still shows the same
 * row. resetItems removes every ad and restores the list, so ads can be added again from the
 * start.
 */
package com.selvolor.outrovideo.textanimation.ui.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.ads.nativead.NativeAd
import com.selvolor.outrovideo.textanimation.R
import com.selvolor.outrovideo.textanimation.data.entities.MainDataTemplateEntity
import com.selvolor.outrovideo.textanimation.ui.activity.template.HomeTemplateActivity
import com.selvolor.outrovideo.textanimation.utils.loadImage
import com.zhihu.matisse.internal.entity.ItemAds
import com.zhihu.matisse.internal.ui.widget.TemplateView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The items list is modified in place: ad rows are inserted into it, so the caller's ArrayList
 * holds them too. resetItems restores it from originalItems.
 */
class TemplateAdapter(context: HomeTemplateActivity, internal val items: ArrayList<MainDataTemplateEntity>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val activity: HomeTemplateActivity = context
    /**
     * Every ad that addAd has accepted, in order. Its size decides where the next ad row goes and
     * caps the count at six.
     */
    internal val adItems = ArrayList<NativeAd>()
    /**
     * Called when a bound thumbnail is tapped; while it is null, taps do nothing.
     */
    var itemClickListener: OnItemClickListener? = null
    /**
     * The list that resetItems copies back into items. Nothing in this class writes to it, so
     * whoever owns the adapter must fill it before calling resetItems.
     */
    val originalItems = ArrayList<MainDataTemplateEntity>()


    /**
     * The id is the row's current position, so a row's id changes when an ad row is inserted
     * before it.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    fun addAd(nativeAd: NativeAd?) {
        // The count before this ad is added, which is the index of this ad among all ads.
        val size = adItems.size
        // The check uses the count before adding, so at most six ads are accepted.
        if (size <= 5) {
            // A null ad throws here, before anything is added.
            adItems.add(nativeAd!!)
            // One ad slot after every seven template items
            val position = (size + 1) * 7 + size
            // If the slot is past the end, the ad is still counted in adItems but not shown. Later
            // slots are still computed from that count.
            if (position < itemCount) {
                // Each insert shifts every later row down by one, and the slot formula already
                // allows for this. With 0, 1 and 2 earlier ads the slots are 7, 15 and 23, so each
                // ad follows exactly seven template rows.
                items.add(position, MainDataTemplateEntity().apply {
                    itemAds = ItemAds(nativeAd)
                })
                notifyItemInserted(position)
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // Ad rows report view type 2, so template view types must never use 2.
        return if (items[position].itemAds?.ads != null) 2 else items[position].viewTypeInAdapter
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        @SuppressLint("RecyclerView") position: Int
    ) {
        val mainDataTemplateEntity = items[position]
        if (holder is ThumbViewHolder) {
            // Records which row this holder now shows. After each suspension the coroutine
            // compares this to the row it loaded, and drops the result if the holder has since
            // been rebound to another row.
            holder.boundItem = mainDataTemplateEntity
            // Rows with id -1 are not bound.
            if (mainDataTemplateEntity.id != -1) {
                val thumbLayout = holder.thumbLayout
                thumbLayout.visibility = View.VISIBLE
                val imageView = holder.thumbImage
                val loadFailedText = holder.loadFailedText
                val currentActivity = activity
                // Only thumbnails whose text starts with "http" take the coroutine path. Any other
                // thumb is handed to the loadImage extension and the failure text is hidden.
                if (mainDataTemplateEntity.thumb.startsWith("http")) {
                    // Glide's get() blocks, so the load runs on the IO dispatcher and every view
                    // change switches back to main.
                    currentActivity.lifecycleScope.launch(
                        Dispatchers.IO) {
                        // Launched in the activity's lifecycleScope, so pending loads are
                        // cancelled when the activity is destroyed.
                        withContext(Dispatchers.Main) {
                            // Clears the image first so a recycled holder does not keep showing
                            // its previous thumbnail while this one loads.
                            if (holder.boundItem !== mainDataTemplateEntity) return@withContext
                            imageView.setImageResource(android.R.color.transparent)
                        }
                        try {
                            // Int.MIN_VALUE for both sides is Glide's SIZE_ORIGINAL, so the bitmap
                            // is requested at full size. get() waits for it, which is why this
                            // runs on the IO dispatcher.
                            val thumb = Glide.with(currentActivity)
                                .asBitmap()
                                .load(mainDataTemplateEntity.thumb)
                                .priority(Priority.IMMEDIATE)
                                .apply(RequestOptions())
                                .transition(BitmapTransitionOptions.withCrossFade())
                                .submit(Int.MIN_VALUE, Int.MIN_VALUE)
                                .get()

                            // A null bitmap and a thrown exception end the same way: a transparent
                            // image with the failure text showing.
                            if (thumb == null) {
                                mainDataTemplateEntity.thumb

                                withContext(Dispatchers.Main) {
                                    if (holder.boundItem !== mainDataTemplateEntity) return@withContext
                                    imageView.setImageResource(android.R.color.transparent)
                                    loadFailedText.visibility = View.VISIBLE
                                }
                            } else {
                                mainDataTemplateEntity.thumb

                                withContext(Dispatchers.Main) {
                                    if (holder.boundItem !== mainDataTemplateEntity) return@withContext
                                    loadFailedText.visibility = View.GONE
                                    imageView.setImageBitmap(thumb)
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            mainDataTemplateEntity.thumb

                            withContext(Dispatchers.Main) {
                                if (holder.boundItem !== mainDataTemplateEntity) return@withContext
                                imageView.setImageResource(android.R.color.transparent)
                                loadFailedText.visibility = View.VISIBLE
                            }
                        }
                    }
                } else {
                    loadFailedText.visibility = View.GONE
                    imageView.loadImage(mainDataTemplateEntity.thumb)
                }
                // The lambda captures the entity and the position at bind time.
                thumbLayout.setOnClickListener { itemClickListener?.onItemClick(mainDataTemplateEntity, position) }
            }

        } else if (holder is AdViewHolder) {
            // The ad row takes the NativeAd stored on its entity by addAd.
            val adView = holder.adView
            // Only reached for view type 2, where ads was checked non-null.
            val nativeAd: NativeAd = mainDataTemplateEntity.itemAds.ads!!
            adView.setNativeAd(nativeAd)
        }
    }

    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        i: Int
    ): RecyclerView.ViewHolder {
        // The view type comes from getItemViewType: 2 for ad rows, otherwise the entity's own
        // viewTypeInAdapter.
        val inflate = when (i) {
            // View types 169 and 916 pick the 16_9 and 9_16 layouts. Any other non-ad type uses
            // the 1_1 layout.
            169 -> LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.item_template_home_16_9, viewGroup, false)
            916 -> LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.item_template_home_9_16, viewGroup, false)
            2 -> LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.ads_home_item, viewGroup, false)
            else -> LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.item_template_home_1_1, viewGroup, false)
        }
        // Only type 2 gets an AdViewHolder. Every other type, including unknown ones, gets a
        // ThumbViewHolder, which needs rlThumb, ivThumb and text_thumb_load_failed in its layout.
        return if (i == 2) {
            AdViewHolder(inflate)
        } else {
            ThumbViewHolder(inflate)
        }
    }


    /**
     * Clearing adItems resets the ad count, so the next addAd starts again at slot 7.
     */
    fun resetItems() {
        // Reset lại danh sách items về trạng thái ban đầu
        adItems.clear()
        // items is the caller's own list, so clearing it here also empties the caller's reference
        // before originalItems is copied back.
        items.clear()
        items.addAll(originalItems)

        // Cập nhật lại dữ liệu trên RecyclerView
        notifyDataSetChanged()
    }

    interface OnItemClickListener {
        fun onItemClick(entity: MainDataTemplateEntity, i: Int)
    }

    /**
     * Inner class, so each holder keeps a reference to the adapter that created it.
     */
    inner class ThumbViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val thumbLayout: RelativeLayout = view.findViewById(R.id.rlThumb)
        val thumbImage: ImageView = view.findViewById(R.id.ivThumb)
        val loadFailedText: TextView = view.findViewById(R.id.text_thumb_load_failed)
        var boundItem: MainDataTemplateEntity? = null

        override fun toString(): String {
            return super.toString()
        }
    }

    class AdViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val adView: TemplateView = view.findViewById(R.id.ads_template)

    }

}
