package com.selvolor.outrovideo.textanimation.controller

/**
 * Deletes the original audio file, capturing any failure in the returned Result.
 */
internal fun ExportSingleVideoController.deleteOriginalAudio(): Result<Unit> = runCatching { deleteFile(getOriginalAudioPath()) }
