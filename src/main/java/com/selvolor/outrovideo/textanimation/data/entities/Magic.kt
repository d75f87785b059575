/*
 * Shared contract for pickable items: an id, a thumbnail and a default check.
 */
package com.selvolor.outrovideo.textanimation.data.entities

interface Magic {
    val id: Int
    val thumb: String
    fun isDefault(): Boolean
}
