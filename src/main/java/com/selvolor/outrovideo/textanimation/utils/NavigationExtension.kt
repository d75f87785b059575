/*
 * Opens PlayerActivity for a path passed under the "EXTRA_PATH" extra, with no transition
 * animation.
 */
package com.selvolor.outrovideo.textanimation.utils

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.selvolor.outrovideo.textanimation.ui.activity.PlayerActivity

fun Activity.navigatePlayerActivity(path: String) {
    Intent(
        this,
        PlayerActivity::class.java
    ).apply {
        addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        Bundle().apply {
            putString("EXTRA_PATH", path)
            putExtras(this)
        }
    }.run {
        startActivity(this)
    }
    // Called after startActivity so zero enter and exit animations replace the pending transition.
    overridePendingTransition(0, 0)
}
