/*
 * Reads and writes Boolean and String values in one private preferences file, looked up through
 * MyApp.sMyApp on every access, so nothing works before MyApp.onCreate has run.
 */
package com.alratec.util

import android.content.Context
import android.content.SharedPreferences
import com.alratec.zjhj.MyApp

object SharedPreferencesTool {
    private val sp: SharedPreferences
        get() = MyApp.sMyApp.getSharedPreferences("zjhj", Context.MODE_PRIVATE)

    fun getSp(key: String, default: Boolean): Boolean = sp.getBoolean(key, default)

    /**
     * A stored null becomes the default.
     */
    fun getSp(key: String, default: String): String = sp.getString(key, default) ?: default

    fun getSpBoolean(key: String, default: Boolean): Boolean = getSp(key, default)

    fun putSp(key: String, value: Boolean) = sp.edit().putBoolean(key, value).apply()

    fun putSp(key: String, value: String) = sp.edit().putString(key, value).apply()
}
