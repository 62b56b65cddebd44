/*
 * Lazily builds one shared instance with double-checked locking on the volatile field, dropping
 * creator after the first call. Every call is logged, including calls that return the existing
 * instance.
 */
package com.tencent.qqmusic.login.manager

import com.tencent.qqmusic.login.business.RLog

open class SingletonHolderNoParam<out T : Any>(creator: () -> T) {
    private var creator: (() -> T)? = creator
    @Volatile private var instance: T? = null

    fun getInstance(): T {
        val checkInstance = instance
        RLog.i("SingletonHolder ", "getInstance")

        if (checkInstance != null) {
            return checkInstance
        }

        return synchronized(this) {
            val checkInstanceAgain = instance
            if (checkInstanceAgain != null) {
                checkInstanceAgain
            } else {
                val created = creator!!()
                instance = created
                creator = null
                created
            }
        }
    }
}
