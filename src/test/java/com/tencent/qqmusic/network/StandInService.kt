package com.tencent.qqmusic.network

import app.di.UseCaseProvider
import com.tencent.qqmusic.innovation.network.NetworkEngine
import com.tencent.qqmusic.innovation.network.NetworkEngineManager
import com.tencent.qqmusiccommon.appconfig.MusicPreferences
import com.tencent.qqmusiccommon.appconfig.extra.CgiUtil
import com.tencent.qqmusiclite.keepLogin
import com.tencent.qqmusiclite.startOfflineProgramBase
import com.tencent.qqmusiclite.waitFor
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * The stand-in music service of stubs/server, started by its own script on a free loopback port,
 * and the app pointed at it through its own environment switch (self-defined host).
 */
object StandInService {
    private var process: Process? = null
    private var port = 0
    private var appStarted = false

    /**
     * Starts the server (once, until [stop]) and points the app's requests at it, with the network
     * engine; call before each test. With [signedIn], the catalogue's first user (20001) is signed in,
     * as a login kept from an earlier run is restored (as startSignedIn has it; a request of nobody
     * gets no user's assets).
     */
    fun connect(signedIn: Boolean = false) {
        if (signedIn) keepLogin()
        selectEnvironment(start())
        if (NetworkEngineManager.get().engine == null) {
            NetworkEngineManager.get().init(
                NetworkEngine.builder().setMainProcess(true).setSupportWns(false)
                    .setApplication(RuntimeEnvironment.getApplication()).build()
            )
        }
        if (!appStarted) {
            appStarted = true
            UseCaseProvider.wxDispatcher.combinedAccountManager.init()
            UseCaseProvider.wxDispatcher.sessionManager.initialize()
        }
        if (signedIn) waitFor("logged in") { UseCaseProvider.wxDispatcher.combinedAccountManager.isQqMusicLoggedIn() }
    }

    /** Starts the server alone (once, until [stop]; after [cut], on its port again); returns its loopback port. */
    fun start(): Int {
        if (process == null) {
            // the server runs on the gson jar of the test class path (surefire names it apart)
            val gson = (System.getProperty("surefire.test.class.path") ?: System.getProperty("java.class.path"))
                .split(File.pathSeparator).firstOrNull { File(it).name.startsWith("gson-") }
            val p = ProcessBuilder("sh", "stubs/server/run.sh", "$port").redirectErrorStream(true)
                .apply { gson?.let { environment()["GSON_JAR"] = it } }.start()
            process = p
            Runtime.getRuntime().addShutdownHook(Thread { p.destroy() })
            // compiler notes may come first; the server's line names its port
            val out = p.inputStream.bufferedReader()
            val seen = StringBuilder()
            port = 0
            while (port == 0) {
                val line = out.readLine() ?: throw AssertionError("stand-in service did not start: $seen")
                seen.append(line).append('\n')
                if (line.startsWith("stand-in music service on")) port = line.substringAfterLast(':').toInt()
            }
        }
        return port
    }

    /**
     * The app's own environment switch set to the server, as SwitchEnvFragment's custom-server
     * entry sets it (cgiEnv 4, host type self-defined) with the server as the self-defined host;
     * both are stored in the app's preferences, opened with the base contexts of the app's start
     * (with the network on). The gateway of the account-data and order calls, an address the app
     * keeps replaceable (UrlConfig.vocUrl), is the server too.
     */
    fun selectEnvironment(port: Int) {
        startOfflineProgramBase(network = true)
        MusicPreferences.getInstance().setCgiEnv(CGIFetcher.SELF_DEFINE_CGI_ENV)
        CgiUtil.setHostType(CgiUtil.HOST_TYPE_SELFDEFINE)
        CgiUtil.setSelfDefineHost("127.0.0.1:$port/")
        app.device.UrlConfig.vocUrl = "http://127.0.0.1:$port/"
    }

    /**
     * Has the server's update check offer this package from now on (the answer's fields as JSON,
     * e.g. upgradeType, pkgVersion, pkgUrl); "{}" offers none again.
     */
    fun offerUpdate(pkg: String) {
        val c = java.net.URL("http://127.0.0.1:${start()}/stand-in/offer-update").openConnection() as java.net.HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.outputStream.use { it.write(pkg.toByteArray()) }
        if (c.responseCode != 200) throw AssertionError("offer-update: ${c.responseCode}")
    }

    /** Stops the server mid-answer, as a lost connection ends its answers; [start] brings it back. */
    fun cut() {
        process?.destroy()
        process = null
    }

    /** Stops the server; the host type (a static of CgiUtil, kept across test classes) goes back to normal. */
    fun stop() {
        cut()
        port = 0
        CgiUtil.setHostType(CgiUtil.HOST_TYPE_NORMAL)
    }

    /** Runs the main looper until [done] holds (the use cases answer on the main thread). */
    fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        if (!done()) throw AssertionError("no answer within 20 s")
    }
}
