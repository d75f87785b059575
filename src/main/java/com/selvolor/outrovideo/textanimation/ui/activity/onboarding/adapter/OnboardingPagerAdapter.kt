/*
 * Binds a list of onboarding pages into a RecyclerView, each with a title, an image, a next button
 * and an ad slot. Tapping next reports that page's position to the supplied callback. A single
 * native ad, once passed to setNativeAd, is placed into every page's ad container on bind, until
 * hideNativeAds turns the slot off for all pages. Both calls rebind the whole list, so the change
 * also reaches pages already on screen.
 */
package com.selvolor.outrovideo.textanimation.ui.activity.onboarding.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ads.studyvideoads.manager.NativeAdManager
import com.google.android.gms.ads.nativead.NativeAd
import com.selvolor.outrovideo.textanimation.R
import com.selvolor.outrovideo.textanimation.databinding.OnboardingPageBinding

class OnboardingPagerAdapter(
    private val onboardingItems: List<OnboardingItem>,private val onNextClicked: (Int) -> Unit
) : RecyclerView.Adapter<OnboardingPagerAdapter.OnboardingViewHolder>() {

    /**
     * Shared by all pages and stays null until setNativeAd gets a non-null ad. While it is null,
     * the ad slot is still shown but no ad is added to it.
     */
    private var nativeAd: NativeAd? = null
    private var showNativeAds: Boolean = true

    override fun getItemCount(): Int {
        return onboardingItems.size
    }

    /**
     * This is one-way, since no method here sets the flag back to true. Rebinding every item hides
     * the container on pages already shown.
     */
    fun hideNativeAds(){
        showNativeAds = false
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: OnboardingViewHolder, position: Int) {

        val item = onboardingItems[position]

        holder.binding.titleText.text = item.title
        holder.binding.onboardingImage.setImageResource(item.imageResId)

        holder.binding.nextButton.setOnClickListener {
            onNextClicked(position)
        }
        if (!showNativeAds){
            holder.binding.flAds.visibility = View.GONE
        } else {
            holder.binding.flAds.visibility = View.VISIBLE
            if (nativeAd != null) {
                // The ad is added only when the page's context is an Activity. Otherwise the
                // container stays visible but empty.
                val activity = holder.binding.root.context as? Activity
                if (activity != null) {
                    NativeAdManager.getInstance().addNativeToView(
                        activity,
                        nativeAd!!,
                        R.layout.layout_big_native_ad,
                        holder.binding.flAds,
                        holder.binding.includeShimmer.shimmerContainerNative
                    )
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OnboardingViewHolder {
        return OnboardingViewHolder(
            OnboardingPageBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    fun setNativeAd(nativeAd: NativeAd?) {
        // A null ad is ignored, so this call never clears an ad that is already set.
        if (nativeAd != null){
            this.nativeAd = nativeAd
            notifyDataSetChanged()
        }
    }

    class OnboardingViewHolder(val binding: OnboardingPageBinding) :
        RecyclerView.ViewHolder(binding.root)
}
