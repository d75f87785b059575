/*
 * Parcel extensions that store a Boolean as an Int, where any nonzero value reads as true.
 */
@file:JvmName("ExtensionsKt")

package com.selmeno.bottomsheetbehavior

import android.os.Parcel

fun Parcel.readBoolean(): Boolean = readInt() != 0

fun Parcel.writeBoolean(value: Boolean) {
    writeInt(if (value) 1 else 0)
}
