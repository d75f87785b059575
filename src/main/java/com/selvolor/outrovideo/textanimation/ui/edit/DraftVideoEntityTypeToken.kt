/*
 * Captures DraftVideoEntity as a Gson TypeToken so its full type can be handed to Gson.
 */
package com.selvolor.outrovideo.textanimation.ui.edit

import com.google.gson.reflect.TypeToken
import com.selvolor.outrovideo.textanimation.data.entities.DraftVideoEntity

internal class DraftVideoEntityTypeToken : TypeToken<DraftVideoEntity>()
