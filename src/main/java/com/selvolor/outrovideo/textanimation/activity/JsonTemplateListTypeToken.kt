package com.selvolor.outrovideo.textanimation.activity

import com.google.gson.reflect.TypeToken
import com.selvolor.outrovideo.textanimation.entities.JsonTemplateEntity

/**
 * Anonymous-style subclass retains List<JsonTemplateEntity> at runtime, which erasure would
 * otherwise lose.
 */
class JsonTemplateListTypeToken : TypeToken<List<JsonTemplateEntity>>()
