/*
 * Keeps privacy-agreement state in a dedicated SharedPreferences file opened once when the object
 * is first used. It exposes the key names and flag constants, and it records the grant time as
 * epoch seconds.
 */
package app.ui.theme

import android.content.Context
import android.content.SharedPreferences

import com.tencent.qqmusiclite.MusicLiteApp

object PrivacyPolicyPrefs {
        const val KEY_LAST_PRIVACY_GRANT_TIME = "KEY_LAST_PRIVACY_GRANT_TIME"
        const val KEY_LOGIN_CHECKBOX_CLICKED = "KEY_LOGIN_CHECKBOX_CLICKED"
        const val KEY_HAS_SHOWN_PRE_INSTALL_DIALOG = "KEY_HAS_SHOWN_PRE_INSTALL_DIALOG"

        const val NO_VALUE = -1
        const val GRANTED_VALUE = 1
        const val PRIVACY_NAME = "privacypolicy"

        /**
         * Gives Java callers a static field pointing at the singleton.
         */
        @JvmField
        val instance: PrivacyPolicyPrefs = this

        /** 用于存储与隐私权限协议相关的值的SharedPreferences  */
        lateinit var sp: SharedPreferences

        /**
         * Runs on first access to the object, so MusicLiteApp.get() must already return a live
         * application by then; otherwise initialization fails.
         */
        init {
            sp = MusicLiteApp.get().applicationContext.getSharedPreferences(
                PRIVACY_NAME,
                Context.MODE_MULTI_PROCESS
            )
        }

        /**
         * Returns 0 when no grant has been recorded yet.
         */
        val lastPrivacyGrantTime: Long
            get() = sp.getLong(KEY_LAST_PRIVACY_GRANT_TIME, 0)

        /**
         * Stores seconds, not milliseconds, so callers must compare it against seconds; apply()
         * writes asynchronously.
         */
        fun recordPrivacyGrantTime() {
            sp.edit()
                .putLong(KEY_LAST_PRIVACY_GRANT_TIME, System.currentTimeMillis() / 1000)
                .apply()
        }

}
