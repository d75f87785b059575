/*
 * Plays Lottie JSON effects in a LottieAnimationView and reads effect metadata from the same JSON.
 * applyNewJsonEffect can first pass the JSON through rotateJsonContent, then resets the view and
 * plays the result in an infinite loop. The parsing helpers catch every Throwable and return
 * fallback values (0 or an empty string) instead of throwing. The executor is shared through
 * getInstance.
 */
package com.selvolor.outrovideo.textanimation.core

import android.view.View

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.RenderMode
import com.selvolor.outrovideo.textanimation.EffectMakerApplication
import com.selvolor.outrovideo.textanimation.data.entities.MainDataEffectLottieEntity

import org.json.JSONObject

class JsonEffectExecutor private constructor() {
    
    companion object {
        @Volatile
        private var INSTANCE: JsonEffectExecutor? = null
        
        /**
         * The first call creates the instance, and later calls return it.
         */
        fun getInstance(): JsonEffectExecutor {
            return INSTANCE ?: JsonEffectExecutor().also { INSTANCE = it }
        }
    }


    fun applyNewJsonEffect(lottieJsonEffect: String?, isRotate: Boolean, animationViewEffect: LottieAnimationView, mainDataEntity: MainDataEffectLottieEntity) {
        // Null or empty JSON leaves the view untouched, including its visibility.
        if (lottieJsonEffect.isNullOrEmpty()) {
            return
        }

        var content: String = lottieJsonEffect
        if (isRotate) {
            val rotatedContent = rotateJsonContent(content)
            // rotateJsonContent returns an empty string when parsing fails, so in that case the
            // original JSON plays unrotated.
            if (rotatedContent.isNotEmpty()) {
                content = rotatedContent
            }
        }

        animationViewEffect.apply {
            visibility = View.VISIBLE
            clearAnimation()
            removeAllAnimatorListeners()
            removeAllUpdateListeners()
            // Clears Lottie's process-wide composition cache, so no stale composition is reused
            // under keyCacheLottie. The new composition is then cached under that key.
            LottieCompositionFactory.clearCache(EffectMakerApplication.getInstance())
            setCacheComposition(true)
            setRenderMode(RenderMode.SOFTWARE)
            enableMergePathsForKitKatAndAbove(true)
            repeatCount = LottieDrawable.INFINITE

            setAnimationFromJson(content, mainDataEntity.keyCacheLottie)
            playAnimation()
        }
    }

    /**
     * Computes op/fr seconds in milliseconds: op 90 and fr 30 give 3000. Missing or null keys and
     * invalid JSON give 0. If fr is 0 and op is positive, the division yields infinity, which
     * rounds to Int.MAX_VALUE.
     */
    fun getEffectDurationMillis(jsonEffect: String): Long {
        return try {
            val rootJson = JSONObject(jsonEffect)
            if (rootJson.isNull("op") || rootJson.isNull("fr")) 0L
            else{
                val op = rootJson.getInt("op")
                val fr = rootJson.getInt("fr")
                Math.round((op * 1.0f/fr) * 1000).toLong()
            }
        } catch (t: Throwable) {
            0L
        }
    }

    /**
     * Swaps the canvas size and fixes the first layer's rotation at 90 and its position at the new
     * centre. For example, w 1080 and h 1920 become w 1920 and h 1080, with position [960, 540].
     */
    fun rotateJsonContent(jsonEffect: String): String {
        try {
            val rootJson = JSONObject(jsonEffect)
            // Missing size keys return the JSON re-serialised but otherwise unchanged, not an
            // empty string.
            if (rootJson.isNull("w") || rootJson.isNull("h")) return rootJson.toString()

            val compositeWidth = rootJson.getInt("w")
            val compositeHeight = rootJson.getInt("h")

            rootJson.put("w", compositeHeight)
            rootJson.put("h", compositeWidth)

            if (rootJson.isNull("layers")) return rootJson.toString()
            val layers = rootJson.getJSONArray("layers")

            if (layers.length() <= 0) return rootJson.toString()
            val layer = layers.getJSONObject(0)

            if (layer.isNull("ks")) return rootJson.toString()
            val transform = layer.getJSONObject("ks")

            if (!transform.isNull("r") && !transform.getJSONObject("r").isNull("k")) {
                rootJson.getJSONArray("layers").getJSONObject(0).getJSONObject("ks").getJSONObject("r").put("k", 90)
            }

            if (!transform.isNull("p") && !transform.getJSONObject("p").isNull("k")) {
                // If p.k is an object rather than an array, getJSONArray throws and the caller
                // gets an empty string, which also discards the size swap.
                rootJson.getJSONArray("layers").getJSONObject(0).getJSONObject("ks").getJSONObject("p").getJSONArray("k").put(0, compositeHeight / 2)
                rootJson.getJSONArray("layers").getJSONObject(0).getJSONObject("ks").getJSONObject("p").getJSONArray("k").put(1, compositeWidth / 2)
            }

            return rootJson.toString()
        } catch (t: Throwable) {

        }
        return ""
    }

}
