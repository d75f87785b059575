/*
 * Checks under Robolectric that RewardAdManager falls back to the second unit when the first
 * fails, and then reports an ad available under the key. It also checks that showing the ad raises
 * the showing flag, and that closing it clears both that flag and the availability.
 */
package com.ads.studyvideoads.manager

import android.app.Activity
import android.os.Looper
import com.ads.studyvideoads.listener.AdmobListener
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RewardAdManagerTest {
    @Test
    fun aFailedHighPriceLoadFallsBackAndTheAdIsUsedUpByItsShow() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val manager = RewardAdManager.getInstance()
        val key = "reward_fallback_test"

        // An empty unit id fails to load, so the normal-price unit is loaded instead.
        manager.loadWithFallback(activity, key, "", "normal-unit")
        // Idling the main looper runs the posted load callbacks, so availability is checked only
        // after the fallback load has finished.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(manager.isAdAvailable(key))

        var closed = false
        manager.show(activity, key, "", "normal-unit", false, object : AdmobListener() {
            override fun onAdClosed() {
                closed = true
            }
        })
        // This is checked before idling: show sets the showing flag at once, while the close
        // callback arrives only on the next idle.
        assertTrue(manager.isRewardAdShowing())
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(closed)
        assertFalse(manager.isRewardAdShowing())
        assertFalse(manager.isAdAvailable(key))
    }
}
