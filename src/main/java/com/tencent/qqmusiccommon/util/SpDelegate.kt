/*
 * Backs a Kotlin property with one key in a private SharedPreferences file. The typed getter or
 * putter is picked from the runtime type of the default or the written value. One change listener
 * per delegate can watch a single key.
 */
package com.tencent.qqmusiccommon.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import com.tencent.qqmusic.module.common.Global
import kotlin.reflect.KProperty

open class SpDelegate<T>(
    private val key: String,
    private val defValue: T
) {
    open val name: String = Global.getContext().packageName + "_preferences"

    /**
     * Deferred, because the base constructor runs before a subclass's override of name is
     * initialized; opening here on first use reads the final name.
     */
    private val spHolder = lazy {
        Global.getContext().getSharedPreferences(name, Context.MODE_PRIVATE)
    }

    private val sp: SharedPreferences by spHolder

    /**
     * SharedPreferences keeps only a weak reference to registered listeners, so this field keeps
     * the callback alive.
     */
    private var listener: SharedPreferences.OnSharedPreferenceChangeListener? = null

    fun registerListener(targetKey: String, callback: () -> Unit) {
        // Drops the earlier listener so that a delegate never fires two callbacks.
        listener?.let { sp.unregisterOnSharedPreferenceChangeListener(it) }
        listener =
            SharedPreferences.OnSharedPreferenceChangeListener { _: SharedPreferences, changedKey: String? ->
                if (targetKey == changedKey) {
                    callback()
                }
            }
        sp.registerOnSharedPreferenceChangeListener(listener)
    }

    fun unregisterListener(){
        sp.unregisterOnSharedPreferenceChangeListener(listener)
    }

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
        with(sp) {
            // The getter follows the default's type, so a default of 0 reads with getInt. A
            // default of any other type throws.
            return when (defValue) {
                is String -> getString(key, defValue)
                is Int -> getInt(key, defValue)
                is Long -> getLong(key, defValue)
                is Float -> getFloat(key, defValue)
                is Boolean -> getBoolean(key, defValue)
                else -> throw RuntimeException("Unsupported type.")
            } as T
        }
    }

    @SuppressLint("CommitPrefEdits")
    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        val editor = sp.edit()
        with(editor) {
            when (value) {
                is String -> putString(key, value)
                is Int -> putInt(key, value)
                is Long -> putLong(key, value)
                is Float -> putFloat(key, value)
                is Boolean -> putBoolean(key, value)
                // Writing null removes the key, so later reads return the default again.
                null -> remove(key)
                else -> throw RuntimeException("Unsupported type.")
            }
            // apply updates the in-memory values at once and writes to disk in the background.
            apply()
        }
    }

    companion object {
        const val TAG = "SpDelegate"
    }
}
