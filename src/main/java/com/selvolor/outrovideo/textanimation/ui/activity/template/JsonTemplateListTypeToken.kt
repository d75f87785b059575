/*
 * Gson type token that keeps the generic List<JsonTemplateEntity> type, which erasure would
 * otherwise drop.
 */
package com.selvolor.outrovideo.textanimation.ui.activity.template

import com.google.gson.reflect.TypeToken
import com.selvolor.outrovideo.textanimation.data.entities.JsonTemplateEntity

class JsonTemplateListTypeToken : TypeToken<List<JsonTemplateEntity>>()
