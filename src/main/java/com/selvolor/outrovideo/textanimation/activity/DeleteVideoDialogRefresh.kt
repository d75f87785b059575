/*
 * Reloads the saved files from storage and passes the new list to the activity's adapter.
 */
package com.selvolor.outrovideo.textanimation.activity

import com.selvolor.outrovideo.textanimation.utils.StorageUtils

internal suspend fun MySavedActivity.refreshAfterDialogDelete() {
    val mySaveFiles = StorageUtils.loadMySavedFiles(this)
    val i = MySavedActivity.INITIAL_INDEX
    adapter.submitList(mySaveFiles)
}
