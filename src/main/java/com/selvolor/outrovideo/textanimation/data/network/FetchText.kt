/*
 * Runs the call from downloadFromUrl synchronously on the calling thread; any exception, including
 * one from reading the body, is logged with the link and becomes null.
 */
package com.selvolor.outrovideo.textanimation.data.network

import android.util.Log

/**
 * Blocking GET of the text at link through the service; null when the link is empty, the request
 * fails or the answer is not a success with a non-blank body.
 */
fun VideoTemplateService.fetchText(link: String): String? {
    if (link.isEmpty()) return null
    return try {
        val response = downloadFromUrl(link).execute()
        // use closes the body even if reading it throws.
        val text = response.body()?.use { it.string() }
        if (response.isSuccessful && !text.isNullOrBlank()) text else null
    } catch (e: Exception) {
        Log.e("VideoTemplateService", "fetchText>>$link", e)
        null
    }
}
