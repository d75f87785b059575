package com.selvolor.outrovideo.textanimation.activity

import com.google.gson.reflect.TypeToken
import com.selvolor.outrovideo.textanimation.entities.DraftVideoEntity

/**
 * Subclassing TypeToken keeps the generic type so Gson can deserialize a DraftVideoEntity.
 */
class DraftVideoTypeToken : TypeToken<DraftVideoEntity>()
