package com.selvolor.outrovideo.textanimation.core.ffmpeg

import android.util.Log
import com.arthenica.mobileffmpeg.Config.RETURN_CODE_CANCEL
import com.arthenica.mobileffmpeg.Config.RETURN_CODE_SUCCESS
import com.arthenica.mobileffmpeg.FFmpeg
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs start and end on the caller's dispatcher, around an FFmpeg run done on Dispatchers.IO, so
 * the blocking native call stays off the main thread. end runs only if the IO block returns; a
 * thrown exception or a cancelled coroutine skips it.
 */
suspend fun ffmpegExecuteIO(command: String, start: () -> Unit, end: () -> Unit): Int {
    start()
    val rc = withContext(Dispatchers.IO) {
        FFmpeg.execute(command)
        0
    }
    end()

    // The matched code is only logged; the same value is returned to the caller.
    when (rc) {
        RETURN_CODE_SUCCESS -> {
            Log.e("FFMPEG SUCCESS", "ffmpegExecuteIO: ${rc}")
        }

        RETURN_CODE_CANCEL -> {
            Log.e("FFMPEG CANCALLED", "ffmpegExecuteIO: ")
        }

        else -> {
            Log.e("FFMPEG ERROR", "ffmpegExecuteIO: ${rc}")
        }
    }
    return rc
}
