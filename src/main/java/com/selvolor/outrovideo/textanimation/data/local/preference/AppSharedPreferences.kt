/*
 * Keeps one private SharedPreferences file, named after the app package, behind typed get and set
 * operators, so callers write prefs[key] = value or read prefs[key, default]. initialize must run
 * before any other call, because prefs is lateinit and reading it earlier throws
 * UninitializedPropertyAccessException. Each write opens its own editor and calls apply.
 */
package com.selvolor.outrovideo.textanimation.data.local.preference

import android.content.Context
import android.content.SharedPreferences

object AppSharedPreferences {
    private lateinit var prefs: SharedPreferences

    fun initialize(context: Context) {
        // Using the package name as the file name means every caller in the app shares this single
        // file.
        prefs = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
    }

    fun clearKey(key: String){
        val editor = prefs.edit()
        editor.remove(key)
        // apply updates the in-memory copy at once and writes to disk in the background, so no
        // success or failure comes back.
        editor.apply()
    }

    fun clearAllKey(){
        val editor = prefs.edit()
        editor.clear()
        editor.apply()
    }

    operator fun get(key: String, defaultValue: String?): String {
        // getString returns null when the key is missing and the default is null, so mapping null
        // to "" means this overload never returns null.
        return prefs.getString(key, defaultValue) ?: ""
    }

    operator fun get(key: String, defaultValue: Int): Int {
        return prefs.getInt(key, defaultValue)
    }

    operator fun get(key: String, defaultValue: Long): Long {
        return prefs.getLong(key, defaultValue)
    }

    operator fun get(key: String, defaultValue: Boolean): Boolean{
        return prefs.getBoolean(key, defaultValue)
    }

    /**
     * The form callers use with an explicit type, e.g. get<Int>(key, 1): the stored type follows
     * the default value's type, as in the overloads above.
     */
    @Suppress("UNCHECKED_CAST")
    operator fun <T> get(key: String, defaultValue: T): T = when (defaultValue) {
        is Int -> get(key, defaultValue as Int)
        is Long -> get(key, defaultValue as Long)
        is Boolean -> get(key, defaultValue as Boolean)
        else -> get(key, defaultValue as String?)
    } as T

    operator fun set(key: String, value: String) {
        val editor = prefs.edit()
        editor.putString(key, value)
        editor.apply()
    }


    operator fun set(key: String, value: Int) {
        val editor = prefs.edit()
        editor.putInt(key, value)
        editor.apply()
    }

    operator fun set(key: String, value: Long) {
        val editor = prefs.edit()
        editor.putLong(key, value)
        editor.apply()
    }

    operator fun set(key: String, value: Boolean) {
        val editor = prefs.edit()
        editor.putBoolean(key, value)
        editor.apply()
    }
}
