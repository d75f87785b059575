/*
 * Guava TypeToken subclass that keeps the full generic type List<JsonFontEntity> available at
 * runtime.
 */
package com.selvolor.outrovideo.textanimation.utils.shape

import com.google.common.reflect.TypeToken
import com.selvolor.outrovideo.textanimation.data.entities.JsonFontEntity

class StickerEntityListType : TypeToken<List<JsonFontEntity>>()
