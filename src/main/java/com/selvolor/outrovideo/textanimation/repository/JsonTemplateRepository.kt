/*
 * Declares six fetch operations, one per asset category, each returning nothing.
 */
package com.selvolor.outrovideo.textanimation.repository

interface JsonTemplateRepository {
    fun fetchEffectData()
    fun fetchIconData()
    fun fetchFontData()
    fun fetchBackgroundData()
    fun fetchShapeData()
    fun fetchStickerData()
}
