/*
 * Gson type token that describes the DraftVideoEntity type for JSON conversion.
 */
package com.selvolor.outrovideo.textanimation.ui.activity.template

import com.google.gson.reflect.TypeToken
import com.selvolor.outrovideo.textanimation.data.entities.DraftVideoEntity

class DraftVideoTypeToken : TypeToken<DraftVideoEntity>()
