package com.selvolor.outrovideo.textanimation.activity

import android.view.View
import com.selvolor.outrovideo.textanimation.entities.DraftVideoEntity
import com.selvolor.outrovideo.textanimation.utils.StorageUtils
import java.io.File
import kotlinx.coroutines.delay
import unnamed.DraftAdapter
import unnamed.DurationFormatter
import unnamed.HomeDraftAdapter
import unnamed.SavedTemplateAdapter

/**
 * Appends stored saved videos and draft files into the caller's lists, then pushes them and parsed
 * draft entities to the three home adapters.
 */
internal suspend fun HomeTemplateActivity.setDataSuspend(
    getMySavedForVideoMakerFilesDef: MutableList<File>,
    draftListDef: MutableList<File>
) {
    val mSavedData = getMySavedForVideoMakerFilesDef
    val loadedMySavedFiles: List<File> = StorageUtils.loadMySavedFiles(this)
    // The passed lists are appended to, not replaced, so a caller reusing them across calls will
    // see entries repeated.
    mSavedData.addAll(loadedMySavedFiles)
    val draftData = draftListDef
    val loadedDraftFiles = StorageUtils.loadDraftFiles(this)
    draftData.addAll(loadedDraftFiles)
    // Suspends for 200 ms between loading the files and handing them to the adapters.
    delay(200L)
    val savedAdapter: SavedTemplateAdapter = (savedTemplateAdapter.value as SavedTemplateAdapter)
    savedAdapter.setItems(mSavedData)
    savedAdapter.notifyDataSetChanged()

    val draftAdapter: DraftAdapter = (draftTemplateAdapter.value as DraftAdapter)
    draftAdapter.setItems(draftData)
    draftAdapter.notifyDataSetChanged()
    val textNoData: View = dataBinding.textNoDataSaved
    // The empty-state text depends only on saved videos; drafts never affect it.
    textNoData.visibility = if (!mSavedData.isEmpty()) View.GONE else View.VISIBLE

    // The draft ids are loaded twice; only the second result is used.
    StorageUtils.loadDraftIds(this)
    val ids: MutableList<String> = StorageUtils.loadDraftIds(this)
    val draftVideoEntities: MutableList<DraftVideoEntity> = mutableListOf()
    for (dratfid in ids) {
        // Each id is run through DurationFormatter before JSON parsing; a parse result that is not
        // a DraftVideoEntity throws here.
        val draft: DraftVideoEntity = (helper.fromJson(DurationFormatter.format(dratfid), draftDataSource) as DraftVideoEntity)
        draft.toString()
        draftVideoEntities.add(draft)
    }
    val homeDraft: HomeDraftAdapter = (homeDraftAdapter.value as HomeDraftAdapter)
    homeDraft.setItems(draftVideoEntities.toMutableList())
    homeDraft.notifyDataSetChanged()
}
