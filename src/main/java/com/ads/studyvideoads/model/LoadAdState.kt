/*
 * Lists the states of a load attempt: none started, running, finished.
 */
package com.ads.studyvideoads.model

enum class LoadAdState {
    NONE,
    LOADING,
    FINISH
}
