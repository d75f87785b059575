/*
 * Keeps one shared cache of native ads, keyed by strings the caller chooses, with a state flow per
 * key that moves NONE, LOADING, FINISH and back to NONE once the ad is shown. load and
 * loadWithFallback start requests through AppNativeAd and record the outcome. show either renders
 * a cached ad right away or collects the key's flow under a lifecycle until FINISH, then renders.
 * A key must be loaded before show, because show hides the views when the key has no state or is
 * NONE. Showing an ad removes it from the cache, so the next load fetches a fresh one.
 */
package com.ads.studyvideoads.manager

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.ads.studyvideoads.model.LoadAdState
import com.ads.studyvideoads.utils.AppNativeAd
import com.google.android.gms.ads.nativead.NativeAd
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.update
import timber.log.Timber

/**
 * Built only through getInstance, so every caller shares the same two maps.
 */
class NativeAdManager private constructor() {

    // Dictionary to store and manage ad loading state for different native ad keys.
    private val nativeLoadAdStateMap: MutableMap<String, MutableStateFlow<LoadAdState>> =
        mutableMapOf()

    // Dictionary to store loaded native ad objects for different keys.
    // Key is an identifier for the ad, and value is the NativeAd object.
    private val nativeAdMap: MutableMap<String, NativeAd?> = mutableMapOf()


    fun load(
        context: Context, idAdsNative: String, key: String = idAdsNative, loadSub: Boolean = false
    ) {
        Log.e(TAG, "Start load ad native first test with id $idAdsNative key $key")
        //ads had Loaded
        if (nativeAdMap[key] != null) {
            // A key that still holds an unshown ad is not reloaded; that ad stays until show uses
            // it.
            return
        }

        //ads loading but not finish
        if (nativeLoadAdStateMap[key]?.value == LoadAdState.LOADING && !loadSub) {
            // loadSub lets the fallback request from loadWithFallback go through while the key is
            // still LOADING from the failed high-price attempt.
            return
        }

        // The flow is created once per key and kept, so collectors already waiting in show keep
        // seeing later updates.
        if (nativeLoadAdStateMap[key] == null) {
            nativeLoadAdStateMap[key] = MutableStateFlow(LoadAdState.NONE)
        }

        Log.e(TAG, "Start load ad native test with id $idAdsNative key $key")
        // set in flow to know state of this advs
        nativeLoadAdStateMap[key]?.update { LoadAdState.LOADING }
        // Both outcomes end in FINISH; after a failure nativeAdMap has no ad for the key, which
        // show detects when getNativeAd returns null.
        AppNativeAd.loadNativeAd(context, idAdsNative, onNativeAdLoaded = {
            Log.e(TAG, "Finish load ad native test for id $idAdsNative key $key")
            // store the loaded native ad
            nativeAdMap[key] = it
            //change state of flow to finish
            nativeLoadAdStateMap[key]?.update { LoadAdState.FINISH }
        }, onAdFailedToLoad = {
            Log.e(TAG, "Failure to load ad native test for id $idAdsNative key $key")
            //change state of flow to finish
            nativeLoadAdStateMap[key]?.update { LoadAdState.FINISH }
        })
    }

    fun loadWithFallback(
        context: Context,
        key: String,
        idAdsHighPrice: String,
        idAdsNormalPrice: String
    ) {
        Log.e(TAG, "Start load native ads with fallback key $key, high: $idAdsHighPrice, normal: $idAdsNormalPrice")

        if (nativeAdMap[key] != null) {
            return
        }

        // Unlike load, there is no loadSub bypass, so a second call while loading is ignored.
        if (nativeLoadAdStateMap[key]?.value == LoadAdState.LOADING) {
            return
        }

        if (nativeLoadAdStateMap[key] == null) {
            nativeLoadAdStateMap[key] = MutableStateFlow(LoadAdState.NONE)
        }

        nativeLoadAdStateMap[key]?.update { LoadAdState.LOADING }

        // The high-price id is tried first. On failure the state stays LOADING because load is
        // called with loadSub true. For example, if the high-price request fails and the normal
        // one succeeds, the states run LOADING, LOADING, FINISH, so waiting collectors see a
        // single FINISH.
        AppNativeAd.loadNativeAd(context, idAdsHighPrice, onNativeAdLoaded = {
            Log.e(TAG, "Success load native ads high price key $key")
            nativeAdMap[key] = it
            nativeLoadAdStateMap[key]?.update { LoadAdState.FINISH }
        }, onAdFailedToLoad = { 
            Log.e(TAG, "Load native ads high price failed key $key, trying normal price")
            load(context, idAdsNormalPrice, key, true)
        })
    }

    fun show(
        activity: AppCompatActivity,
        key: String,
        idAdsNative: String,
        idLayoutNative: Int,
        container: ViewGroup,
        shimmer: View
    ) {
        // The activity also serves as the lifecycle owner.
        show(activity, activity, key, idAdsNative, idLayoutNative, container,shimmer)
    }

    fun show(
        activity: Activity,
        lifecycleOwner: LifecycleOwner,
        key: String,
        idAdsNative: String,
        idLayoutNative: Int,
        container: ViewGroup,
        shimmer: View
    ) {
        // No load was started, or the last ad was already shown, so both views are hidden and
        // nothing is collected.
        if (nativeLoadAdStateMap[key] == null || nativeLoadAdStateMap[key]?.value == LoadAdState.NONE) {
            container.isVisible = false
            shimmer.isVisible = false
            return
        }

        if (nativeAdMap[key] != null) {
            addNativeToView(
                activity,
                nativeAd = nativeAdMap[key]!!,
                idLayoutNative,
                container,
                shimmer
            )

            //update state of flow to none for call again
            nativeAdMap[key] = null
            // After this reset, a later show without a new load hides the views.
            nativeLoadAdStateMap[key]?.update { LoadAdState.NONE }
            return
        }

        // wait for the ad to finish loading, then show it once
        nativeLoadAdStateMap[key]?.run {
            // Collection runs only while the lifecycle is at least STARTED and is cancelled with
            // the owner's scope. take(1) stops it after the first FINISH.
            flowWithLifecycle(lifecycleOwner.lifecycle).distinctUntilChanged()

                .filter { it == LoadAdState.FINISH }.take(1).onEach { state ->
                    Timber.tag(TAG)
                        .d("Ad native key $key of $lifecycleOwner state: $state")

                    if (state != LoadAdState.FINISH) return@onEach

                    // add native in container
                    getNativeAd(key)?.let { nativeAd ->
                        container.isVisible = true
                        shimmer.isVisible = true
                        // The shimmer stays visible for 200 ms before the ad is inflated.
                        delay(200)

                        addNativeToView(
                            activity,
                            nativeAd = nativeAd,
                            idLayoutNative,
                            container,
                            shimmer
                        )

                        //update state of flow to none for call again
                        nativeAdMap[key] = null
                        nativeLoadAdStateMap[key]?.update { LoadAdState.NONE }
                    } ?: run {
                        // Loading finished without an ad, so both views are hidden and the key
                        // goes back to NONE.
                        container.isVisible = false
                        shimmer.isVisible = false
                        nativeLoadAdStateMap[key]?.update { LoadAdState.NONE }
                    }
                }.launchIn(lifecycleOwner.lifecycleScope)
        }
    }

    fun addNativeToView(
        activity: Activity,
        nativeAd: NativeAd,
        idLayoutNative: Int,
        container: ViewGroup,
        shimmer: View
    ) {
        // If inflateNativeAd returns null, the shimmer stays visible and the container keeps its
        // previous children.
        container.isVisible = true
        shimmer.isVisible = true

        AppNativeAd.inflateNativeAd(
            activity = activity, nativeAd = nativeAd, adTemplate = idLayoutNative
        )?.let {
            container.isVisible = true
            // Clearing the container first leaves only the newly inflated ad in it.
            container.removeAllViews()
            container.addView(it)

            shimmer.isVisible = false
        }
    }

    /**
     * Returns the first non-empty key that has a loaded native ad, or an empty string
     * */
    fun getAdAvailable(
        keyLanguage: String, keyOnbroad: String, keyExport: String, keyNativeAds: String
    ): String {
        // Keys are checked in the order keyLanguage, keyOnbroad, keyNativeAds, keyExport, which
        // differs from the parameter order. For example, if keyOnbroad is empty and both
        // keyNativeAds and keyExport hold ads, keyNativeAds is returned.
        return mutableListOf<String>(
            keyLanguage, keyOnbroad,keyNativeAds, keyExport
        ).firstNotNullOfOrNull {
            if (it.isNotEmpty() && nativeAdMap[it] != null) it else null
        } ?: ""
    }

    fun getNativeAd(key: String): NativeAd? = nativeAdMap[key]

    /**
     * Read-only view of the key's state, or null if load was never called for it.
     */
    fun getNativeAdState(key: String): Flow<LoadAdState>? = nativeLoadAdStateMap[key]

    fun isAdAvailable(key: String): Boolean {
        // True only while an ad is cached and not yet consumed by show.
        return nativeAdMap[key].let {
            Timber.tag(TAG).d("Check native ads available $it - $key")
            it != null
        }
    }

    companion object {
        private const val TAG = "NativeAdManager"
        /**
         * Created on the first getInstance call and kept for the life of the process.
         */
        private var instance: NativeAdManager? = null

        fun getInstance(): NativeAdManager {
            if (instance == null) {
                instance = NativeAdManager()
            }
            return instance!!
        }
    }
}
