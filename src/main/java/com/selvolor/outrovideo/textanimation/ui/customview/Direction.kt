/*
 * Enum with two horizontal directions: LEFT and RIGHT.
 */
package com.selvolor.outrovideo.textanimation.ui.customview

enum class Direction {
    LEFT,RIGHT
}
