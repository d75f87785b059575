/*
 * Sorts files by the number in their base name, largest first; non-numeric names throw.
 */
package com.selvolor.outrovideo.textanimation.utils

import java.io.File

class DraftFileComparator: Comparator<File> {
    override fun compare(o1: File, o2: File): Int =
        o2.nameWithoutExtension.toLong().compareTo(
             o1.nameWithoutExtension.toLong())
}
