/*
 * Orders files most recently modified first; equal timestamps compare equal.
 */
package com.selvolor.outrovideo.textanimation.utils

import java.io.File

class SavedFileComparator: Comparator<File> {
    override fun compare(o1: File, o2: File): Int =
        o2.lastModified().compareTo(o1.lastModified())
}
