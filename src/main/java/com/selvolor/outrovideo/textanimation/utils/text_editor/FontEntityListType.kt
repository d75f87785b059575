/*
 * Subclasses Guava's TypeToken so the generic type List<JsonFontEntity> survives erasure at
 * runtime.
 */
package com.selvolor.outrovideo.textanimation.utils.text_editor

import com.google.common.reflect.TypeToken
import com.selvolor.outrovideo.textanimation.data.entities.JsonFontEntity

class FontEntityListType : TypeToken<List<JsonFontEntity>>()
