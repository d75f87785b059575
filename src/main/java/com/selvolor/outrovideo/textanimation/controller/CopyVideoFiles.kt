/*
 * Forwards the file, the activity and both frame files to the copyFileUtil extension on that file.
 */
package com.selvolor.outrovideo.textanimation.controller

import androidx.appcompat.app.AppCompatActivity

import com.selvolor.outrovideo.textanimation.utils.copyFileUtil

import java.io.File

internal fun copyVideoFiles(
    file: File,
    activity: AppCompatActivity,
    fileFrame: File,
    fileFrameTmp: File,
) {
    file.copyFileUtil(activity, fileFrame, fileFrameTmp)
}
