/* Stand-in for the forked Matisse media picker (not served): the items chosen so far, in order. */
package com.zhihu.matisse.internal.model

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.zhihu.matisse.R
import com.zhihu.matisse.internal.entity.Item
import com.zhihu.matisse.internal.entity.SelectionSpec

class SelectedItemCollection(private val context: Context) {
    private val items = LinkedHashSet<Item>()

    fun onCreate(savedInstanceState: Bundle?) {
        savedInstanceState?.getParcelableArrayList<Item>(STATE_SELECTION)?.let { items.addAll(it) }
    }

    fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelableArrayList(STATE_SELECTION, ArrayList(items))
    }

    fun add(item: Item): Boolean = items.add(item)

    fun remove(item: Item): Boolean = items.remove(item)

    fun isSelected(item: Item): Boolean = items.contains(item)

    fun count(): Int = items.size

    /** The 1-based place of [item] among the chosen ones, or 0 when it is not chosen. */
    fun checkedNumOf(item: Item): Int = items.indexOf(item) + 1

    fun asListOfUri(): List<Uri> = items.map { it.contentUri }

    /** Returns why [item] cannot be added to the choice, or null when it can. */
    fun isAcceptable(item: Item): String? {
        // Matisse returns an IncapableCause here, not a plain message string.
        val spec = SelectionSpec.getInstance()
        if (items.size >= spec.maxSelectable) {
            return context.getString(R.string.matisse_error_over_count, spec.maxSelectable)
        }
        if (spec.mimeTypeSet.none { it.mimeTypeName == item.mimeType }) {
            return context.getString(R.string.matisse_error_file_type)
        }
        if (spec.mediaTypeExclusive && items.any { it.isImage != item.isImage }) {
            return context.getString(R.string.matisse_error_type_conflict)
        }
        for (filter in spec.filters) {
            filter.filter(context, item)?.let { return it }
        }
        return null
    }

    companion object {
        private const val STATE_SELECTION = "state_selection"
    }
}
