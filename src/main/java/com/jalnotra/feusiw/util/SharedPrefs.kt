/*
 * Wraps one private SharedPreferences file. getString returns def for an absent key, and putString
 * writes asynchronously through apply.
 */
package com.jalnotra.feusiw.util

import android.content.Context

class SharedPrefs(context: Context, name: String) {
    private val sp = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    fun getString(key: String, def: String): String? = sp.getString(key, def)

    fun putString(key: String, value: String) = sp.edit().putString(key, value).apply()
}
