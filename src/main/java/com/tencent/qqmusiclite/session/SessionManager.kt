/*
 * Keeps one in-memory Session2, restores it from AtomicStorage and refreshes it with an XML
 * request whose response fields become a new session. initialize loads the stored session inside
 * once.doOnce and then requests a fresh one, while getSession first calls once.ensureOnce on that
 * same Once and then retries whenever the held session is invalid and the network is up. Only
 * valid results replace the field and are persisted under the "session" key. Coroutines run on
 * Dispatchers.IO under a SupervisorJob, and uncaught failures are only logged.
 */
package com.tencent.qqmusiclite.session

import android.os.Looper
import app.data.entity.Session2
import app.ui.theme.XmlTextExtractor
import app.device.SessionXmlRequest
import com.tencent.config.ChannelConfig
import com.tencent.config.QQMusicConfig
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.network.CGIFetcher
import com.tencent.qqmusiccommon.util.ApnManager
import com.tencent.qqmusiccommon.util.Util4Phone
import com.tencent.qqmusiclite.api.GlobalContext
import com.tencent.qqmusiclite.util.Once
import com.tencent.qqmusiclite.util.persistence.AtomicStorage
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class SessionManager(
    private val fetcher: CGIFetcher,
    private val storage: AtomicStorage
) : CoroutineScope {

    companion object {
        const val TAG = "SessionManager"
        const val sidKey = "root.body.session.sid"
        const val uidKey = "root.body.session.uid"
        const val userIpKey = "root.body.session.userip"
        const val newUserKey = "root.body.newuser"
        const val maxRetries = 8
    }

    /**
     * Installed in the scope's context, so an exception thrown in any launch is logged and not
     * rethrown; with the SupervisorJob, one failed coroutine does not cancel the others.
     */
    class LoggingExceptionHandler(key: CoroutineContext.Key<*>) :
        AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            MLog.e(TAG, "error", exception)
        }
    }

    private val once = Once(TAG)

    private val handlerContext = SupervisorJob() + Dispatchers.IO + LoggingExceptionHandler(CoroutineExceptionHandler)
    override val coroutineContext: CoroutineContext
        get() {
            return handlerContext
        }

    fun getSession(): Session2 {
        once.ensureOnce()
        if (!session.isValid && ApnManager.isNetworkAvailable()) {
            // The network request blocks, so on the main thread it runs in the background and the
            // caller gets the current, possibly invalid, session right away.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                launch {
                    MLog.i(TAG, "retry session async")
                    val result = requestSession(session)
                    if (result.isValid) {
                        session = result
                        storage.save("session", result)
                    }
                }
            } else {
                MLog.i(TAG, "retry session now")
                // Off the main thread the caller waits for the request, so a successful retry is
                // returned from this same call.
                val result = requestSession(session)
                if (result.isValid) {
                    session = result
                    // Only the save is moved to a coroutine; the new session is already assigned
                    // before getSession returns.
                    launch {
                        storage.save("session", result)
                    }
                }
            }
        }
        return session
    }

    /**
     * Starts as Session2.DEFAULT and is replaced only by results whose isValid is true, so a
     * failed request never overwrites a good session.
     */
    private var session: Session2 = Session2.DEFAULT

    /**
     * Stays -1 until a response contains the newuser field, and keeps its last value when later
     * responses lack it.
     */
    var newUserStatus: Int = -1
        get() = field
        private set

    /**
     * initialize session
     * 1. load from storage
     * 2. try request network
     */
    fun initialize() {
        launch {
            // The loaded value is used below even when it is invalid, so the first request still
            // sends whatever uid was stored.
            val loaded = once.doOnce {
                val loaded = storage.load<Session2>("session") ?: Session2.DEFAULT
                MLog.i(TAG, "loaded, valid: ${loaded.isValid}")
                if (loaded.isValid) {
                    session = loaded
                }
                loaded
            }

            val result = requestSession(loaded)
            if (result.isValid) {
                session = result
                storage.save("session", result)
            }
        }
    }

    /**
     * Never throws: any exception is logged and turns into Session2.DEFAULT. It also updates
     * newUserStatus as a side effect, from whatever thread calls it.
     */
    fun requestSession(sessionIn: Session2): Session2 {
        try {
            val context = GlobalContext.context
            val pf = SessionXmlRequest().also { pf ->
                pf.setMt(QQMusicConfig.getMobileType())
                pf.setMcc(Util4Phone.getDeviceMCC(context))
                pf.setMnc(Util4Phone.getDeviceMNC(context))
                pf.setEncii(Util4Phone.getIMEI(context))
                pf.setMac(Util4Phone.getMACAddress(context))
                pf.setImsi(Util4Phone.getDeviceIMSI(context))
                pf.setCaller(0)
                pf.setOrigId(ChannelConfig.getChannelId() ?: "0")
                pf.addStringParam("tmeAppID", "YOUR_TME_APP_ID")
                pf.addIntParam("ct", QQMusicConfig.getCt())
                pf.addStringParam("uid", sessionIn.uid)
                pf.addIntParam("cv", QQMusicConfig.getAppVersion())
                // Failure to read the UUID skips all three id parameters, and the request is still
                // sent.
                try {
                    val uuid = Util4Phone.getUUID(GlobalContext.context)
                    pf.addStringParam("OpenUDID", uuid)
                    pf.addStringParam("OpenUDID2", uuid)
                    pf.addStringParam("udid", uuid)
                } catch (e: Exception) {
                    // the device id parameters are optional
                }
            }
            val response = fetcher.xml(
                "https://service.example/base/fcgi-bin/getsession",
                "<root>${pf.requestXml}</root>",
                "GetSession"
            )
            // Only the four listed paths are extracted. A path that is missing from the response
            // is absent from dict, and this absence drives the checks below.
            val dict = XmlTextExtractor.parseTextByPath(
                response,
                setOf(sidKey, uidKey, userIpKey, newUserKey)
            )
            var newSession: Session2
            // Both uid and sid must be present. For example, a response that has sid but no uid
            // yields Session2.DEFAULT, while a missing userip only becomes "".
            if (dict.containsKey(uidKey) && dict.containsKey(sidKey)) {
                val userIp = dict[userIpKey] ?: ""
                if (dict.containsKey(newUserKey)) {
                    try {
                        // A value such as "abc" makes toInt throw, so the catch leaves the
                        // previous status in place.
                        newUserStatus = dict[newUserKey]?.toInt() ?: -1
                        MLog.i(TAG, "newUser: $newUserStatus")
                    } catch (e: Exception) {
                        // a malformed value keeps the previous status
                    }
                }
                newSession = Session2(
                    dict[uidKey] ?: "",
                    dict[sidKey] ?: "",
                    userIp
                )
            } else {
                newSession = Session2.DEFAULT
            }
            return newSession
        } catch (e: Exception) {
            MLog.e(TAG, "", e)
            return Session2.DEFAULT
        }
    }
}
