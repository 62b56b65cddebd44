/*
 * Lazily builds one shared instance that opens the private preference file named by SP_NAME and
 * reads the last-login QQ string from it. The preferences handle is a companion field set only
 * inside getInstance, so an instance made any other way reads null.
 */
package com.tencent.qqmusic.login.sp

import android.content.Context
import android.content.SharedPreferences

class LoginPreferenceCompatible {

    private val KEY_LAST_LOGIN_QQ = "QQLASTQQString"

    companion object {
        val TAG = "LoginPreferenceCompatible"
        val SP_NAME = "qqmusicpad"
        var mSharedPreferences: SharedPreferences? = null

        @Volatile
        private var INSTANCE: LoginPreferenceCompatible? = null

        private fun initPreference(context: Context): LoginPreferenceCompatible {
            mSharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
            return LoginPreferenceCompatible()
        }

        fun getInstance(context: Context): LoginPreferenceCompatible {
            // Double-checked locking: the volatile field is checked once without the lock and once
            // inside it, so only the first caller creates the instance, and later context
            // arguments are ignored.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: initPreference(context).also { INSTANCE = it }
            }
        }
    }

    private fun getStringValue(key: String, defaultValue: String): String? {
        return mSharedPreferences?.getString(key, defaultValue)
    }

    fun getLastLoginQq(): String? {
        // Returns "0" when the key was never stored.
        return getStringValue(KEY_LAST_LOGIN_QQ, "0")
    }
}
