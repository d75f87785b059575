/*
 * Saves the editor's current template as a draft through the fragment.
 */
package com.selvolor.outrovideo.textanimation.controller

internal fun ExportSingleVideoController.saveDraft() {
    videoEditorFragment.saveDraftTemplate()
}
