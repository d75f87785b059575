/*
 * Holds the key strings for stored preferences. Every constant but RATE_US_COUNT equals its own
 * name.
 */
package com.selvolor.outrovideo.textanimation.data.local.preference

object PreferencesKey {
    const val LOCATE_LANGUAGE_SAVED = "LOCATE_LANGUAGE_SAVED"
    /**
     * Renaming the constant is safe, but changing the string "RATE_US_PREF" leaves saved counts
     * under the old key.
     */
    const val RATE_US_COUNT = "RATE_US_PREF"
    const val IS_RATED = "IS_RATED"
    const val LOCATE_COUNTRY_SAVED = "LOCATE_COUNTRY_SAVED"
    const val LOCATE_DEFAULT_FIRST_HAD_SET = "LOCATE_DEFAULT_FIRST_HAD_SET"
    const val DATA_LOTTIE_STICKER = "DATA_LOTTIE_STICKER"

    const val LOCATE_NAME_DISPLAY_SAVED = "LOCATE_NAME_DISPLAY_SAVED"
    const val PREF_NOT_SHOW_AGAIN = "PREF_NOT_SHOW_AGAIN"
    const val FONT_DEFAULT_FOR_EDIT_TEXT = "FONT_DEFAULT_FOR_EDIT_TEXT"
    const val FONT_COLOR_DEFAULT_FOR_EDIT_TEXT = "FONT_COLOR_DEFAULT_FOR_EDIT_TEXT"




}
