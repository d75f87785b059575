/*
 * Stand-in for the forked Matisse media picker (not served). The fork's grid is
 * AdsAlbumMediaAdapter; what the picker screen still takes from the plain adapter are the two
 * callbacks that AdsMediaSelectionFragment hands on to its host.
 */
package com.zhihu.matisse.internal.ui.adapter

import com.zhihu.matisse.internal.entity.Album
import com.zhihu.matisse.internal.entity.Item

/**
 * Unlike Matisse's, this class is no grid adapter and cannot be instantiated.
 */
class AlbumMediaAdapter private constructor() {
    /** Told when the choice changes. */
    interface CheckStateListener {
        fun onUpdate()
    }

    /** Told when a thumbnail is tapped to be previewed. */
    interface OnMediaClickListener {
        fun onMediaClick(album: Album?, item: Item, adapterPosition: Int)
    }
}
