/*
 * Resumes only if the continuation's context is still active, and swallows any exception that
 * resume throws.
 */
package com.ads.studyvideoads.extension

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.isActive

inline fun <T> Continuation<T>.safeResume(value: T) {
    runCatching {
        if (context.isActive) resume(value)
    }
}
