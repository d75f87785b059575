package com.selvolor.outrovideo.textanimation.ffmpeg

import com.arthenica.mobileffmpeg.Config
import kotlinx.coroutines.withContext
import unnamed.IoDispatcherHolder

/**
 * onStart runs on the caller's dispatcher before the switch to IO; onEnd runs after the
 * withContext block, but not if it throws.
 */
suspend fun ffmpegExecuteIO(
    command: String,
    onStart: () -> Unit,
    onEnd: () -> Unit
) : Int {
    onStart()
    return withContext(IoDispatcherHolder.io){
        val result = mutableListOf<String>()
        var buffer = StringBuilder()
        // Quote characters themselves are dropped from tokens, so a quoted filter graph reaches
        // FFmpeg as one argument without its quotes.
        var isInsideSingleQuote = false
        var isInsideDoubleQuote = false

        for (n in command.indices) {
            // A quote preceded by a backslash falls to the else branch and is kept literally; the
            // backslash itself is also kept.
            val prevChar = if (n > 0) command[n - 1] else null
            val c = command[n]

            when {
                // Runs of spaces yield no empty tokens, since a split happens only when the buffer
                // has content; tabs and newlines do not split.
                c == ' ' -> {
                    if (isInsideSingleQuote || isInsideDoubleQuote) {
                        buffer.append(c) // Giữ nguyên khoảng trắng nếu trong dấu nháy
                    } else if (buffer.isNotEmpty()) {
                        result.add(buffer.toString())
                        buffer = StringBuilder() // Reset buffer cho token tiếp theo
                    }
                }
                // Inside double quotes a single quote is kept as text, and the reverse for double
                // quotes, so either quote type can be nested in the other.
                c == '\'' && prevChar != '\\' -> {
                    if (isInsideSingleQuote) {
                        isInsideSingleQuote = false // Kết thúc trích dẫn đơn
                    } else if (isInsideDoubleQuote) {
                        buffer.append(c) // Giữ nguyên ký tự nếu trong trích dẫn kép
                    } else {
                        isInsideSingleQuote = true // Bắt đầu trích dẫn đơn
                    }
                }
                c == '"' && prevChar != '\\' -> {
                    if (isInsideDoubleQuote) {
                        isInsideDoubleQuote = false // Kết thúc trích dẫn kép
                    } else if (isInsideSingleQuote) {
                        buffer.append(c) // Giữ nguyên ký tự nếu trong trích dẫn đơn
                    } else {
                        isInsideDoubleQuote = true // Bắt đầu trích dẫn kép
                    }
                }
                else -> buffer.append(c) // Thêm ký tự vào buffer
            }
        }

        // An unclosed quote does not fail; the rest of the string becomes one final token.
        if (buffer.isNotEmpty()) {
            result.add(buffer.toString()) // Thêm token cuối cùng vào danh sách
        }

        // The returned Int is FFmpeg's return code, passed unchanged to the caller.
        Config.nativeFFmpegExecute(result.toTypedArray())
    }.also { onEnd() }

}
