package com.selvolor.outrovideo.textanimation.ui.activity.template

import com.selvolor.outrovideo.textanimation.data.entities.DraftVideoEntity
import com.selvolor.outrovideo.textanimation.utils.FileUtils
import com.selvolor.outrovideo.textanimation.utils.getMyTemplateDraftFiles

/**
 * Refills the saved videos (with their empty-state text) and the drafts: every file in the template
 * draft folder holds one DraftVideoEntity as JSON.
 */
internal suspend fun HomeTemplateActivity.setDataSuspend() {
    updateSavedData()
    val draftPaths: List<String> = getMyTemplateDraftFiles()
    val draftVideoEntities: MutableList<DraftVideoEntity> = mutableListOf()
    for (draftPath in draftPaths) {
        // An empty file parses to null and is skipped.
        val draft: DraftVideoEntity = gson.fromJson(FileUtils.readText(draftPath), DraftVideoTypeToken().type) ?: continue
        draftVideoEntities.add(draft)
    }
    homeTemplateDraftAdapter.swapData(draftVideoEntities)
}
