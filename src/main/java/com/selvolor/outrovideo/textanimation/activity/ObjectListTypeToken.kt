/*
 * Gson type token that keeps the generic List<Any> type, which erasure drops.
 */
package com.selvolor.outrovideo.textanimation.activity

import com.google.gson.reflect.TypeToken

class ObjectListTypeToken : TypeToken<List<Any>>()
