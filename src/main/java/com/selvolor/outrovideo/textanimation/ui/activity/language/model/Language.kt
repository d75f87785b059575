/*
 * One language choice: code identifies it; isSelected drives its radio button.
 */
package com.selvolor.outrovideo.textanimation.ui.activity.language.model

data class Language(
    val code: String,
    val name: String,
    val flagResId: Int,
    var isSelected: Boolean = false
)
