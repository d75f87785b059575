/*
 * Suspends the caller while the Play in-app review flow runs: it requests review info, launches
 * the flow on the given activity when that request succeeds, and resumes the coroutine once the
 * launch task completes, or right away when the request fails.
 */
package com.selvolor.outrovideo.textanimation.ui.rate

import android.app.Activity
import android.util.Log
import com.ads.studyvideoads.extension.safeResume
import com.google.android.play.core.review.ReviewManagerFactory
import kotlinx.coroutines.suspendCancellableCoroutine

object InAppReview {
    private const val TAG = "InAppReview"

    suspend fun review(activity: Activity) {
        return suspendCancellableCoroutine { coroutine ->
            val manager = ReviewManagerFactory.create(activity)
            val requestFlow = manager.requestReviewFlow()
            requestFlow.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    val reviewInfo = task.result
                    val flow = manager.launchReviewFlow(activity, reviewInfo)
                    // The completion listener fires whether the launch succeeds or fails, so the
                    // caller resumes in either case; the failure and success listeners only log.
                    flow.addOnCompleteListener {
                        Log.d(TAG, "Complete review")
                        coroutine.safeResume(Unit)
                    }.addOnFailureListener {
                        Log.e(TAG, "Error review $it")
                    }.addOnSuccessListener {
                        Log.d(TAG, "Review app successfully ")
                    }
                } else {
                    coroutine.safeResume(Unit)
                }
            }
        }
    }
}
