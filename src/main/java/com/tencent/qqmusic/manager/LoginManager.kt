/*
 * Keeps the WeChat OAuth token in memory and mirrors it to a JSON file in dataDir. The constructor
 * reads that file synchronously. Setters update memory under a write lock, then queue an
 * asynchronous write or delete, so readers see the new value before the file changes.
 */
package com.tencent.qqmusic.manager

import com.google.gson.Gson
import com.tencent.qqmusic.core.WTLoginToken
import com.tencent.qqmusic.core.WXOAuthToken
import com.tencent.qqmusic.util.Logger
import java.io.File
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class LoginManager(private val dataDir: File, private val logger: Logger, private val gson: Gson) {
    private val listeners: MutableList<WeakReference<Listener>> = ArrayList()
    /**
     * SupervisorJob keeps one failed save from cancelling later ones, and the handler logs such
     * failures instead of rethrowing them. Saves run one at a time, in the order they were launched.
     */
    private val scope = CoroutineScope(
        SupervisorJob() +
            Dispatchers.IO.limitedParallelism(1) +
            object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
                CoroutineExceptionHandler {
                override fun handleException(context: CoroutineContext, exception: Throwable) {
                    logger.error(TAG, "", exception)
                }
            }
    )
    /**
     * Reads can run in parallel, while load and setWXOAuthToken replace the token exclusively.
     */
    private val lock = ReentrantReadWriteLock()
    private var wxOAuthToken: WXOAuthToken? = null

    init {
        load()
    }

    /**
     * runBlocking makes the constructor wait for the disk read, so a token stored earlier is
     * available as soon as the object exists.
     */
    private fun load() = runBlocking {
        val newWXOAuthToken = withContext(Dispatchers.IO) {
            val file = File(dataDir, FileName)
            var result: WXOAuthToken? = null
            // If the file is missing, the token stays null and the manager starts logged out.
            if (file.exists()) {
                val content = file.readText()
                logger.info(TAG, "load ${file.absolutePath}")
                // A malformed file throws here, and the exception propagates out of the
                // constructor.
                result = gson.fromJson(content, WXOAuthToken::class.java)
            }
            result
        }
        lock.write {
            wxOAuthToken = newWXOAuthToken
        }
    }

    /**
     * Null deletes login.json rather than writing "null", so the next load finds no file and
     * yields null.
     */
    private fun save(token: WXOAuthToken?) {
        scope.launch {
            val file = File(dataDir, FileName)
            if (token == null) {
                file.delete()
            } else {
                val content = gson.toJson(token)
                logger.info(TAG, "save to ${file.absolutePath}")
                file.writeText(content)
            }
        }
    }

    fun getWXOAuthToken(): WXOAuthToken? = lock.read {
        wxOAuthToken
    }

    /**
     * True only while a token is held, whatever its contents.
     */
    fun login(): Boolean = lock.read { wxOAuthToken != null }

    fun setWXOAuthToken(token: WXOAuthToken?) {
        lock.write {
            wxOAuthToken = token
        }
        // Saving happens after the lock is released, so disk I/O never blocks readers. If
        // setWXOAuthToken(null) is followed by a non-null token, the queued delete runs before the
        // write, and the file ends up holding the new token.
        save(token)
    }

    fun setWTLoginToken(token: WTLoginToken) {
        // Not supported
    }

    companion object {
        private const val FileName = "login.json"
        private const val TAG = "LoginManager"
    }

    interface Listener {
        fun onLogin()
        fun onLogout()
    }
}
