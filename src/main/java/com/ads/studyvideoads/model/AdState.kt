package com.ads.studyvideoads.model

/**
 * Load status of an ad, from not yet requested to its outcome.
 */
enum class AdState {
    UNDEFINED,  // status not loaded yet
    LOADING,  // Ad is loading
    SUCCESS,  // Ad loaded successfully
    FAILED // Ad failed to load
}
