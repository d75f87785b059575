package com.selvolor.outrovideo.textanimation.ui.customview

import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Despite its name, this keeps milliseconds; it only delegates to stringForTimeExcludeMillis.
 */
fun Long.stringForTime(): String {
    return stringForTimeExcludeMillis()
}

/**
 * Formats milliseconds as HH:MM:SS.mmm with Locale.US for ASCII digits; e.g. 3723045 gives
 * "01:02:03.045". Hours are not wrapped at 24.
 */
fun Long.stringForTimeExcludeMillis(): String {
    return String.format(
        Locale.US,
        "%02d:%02d:%02d.%03d",
        TimeUnit.MILLISECONDS.toHours(this),
        TimeUnit.MILLISECONDS.toMinutes(this) - TimeUnit.HOURS.toMinutes(
            TimeUnit.MILLISECONDS.toHours(this)
        ),
        TimeUnit.MILLISECONDS.toSeconds(this) - TimeUnit.MINUTES.toSeconds(
            TimeUnit.MILLISECONDS.toMinutes(this)
        ),
        this % 1000
    )
}
