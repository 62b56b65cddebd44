/*
 * Sets up the app's shared services when a process starts. onCreate calls a fixed sequence of
 * programStart and init methods on singletons, then branches on the current process. In the main
 * process it builds the share API, database, account and reporting pieces on the calling thread,
 * and hands network, image loading, favourites, scanning and similar work to background
 * coroutines. In the player process it sets up only playback helpers. Offline mode from the app
 * mode manager is checked in several places: it blocks image requests, closes WNS and stops Beacon
 * reporting.
 */
package com.tencent.qqmusiclite.api

import android.content.Context
import android.content.SharedPreferences
import android.os.Trace
import android.text.TextUtils
import android.util.Log
import coil.Coil
import coil.ImageLoader
import app.music.base.ApiConfig
import app.music.base.BaseServiceContext
import com.hostsdk.api.base.user.UserInfoHolder
import app.audio.firstpiece.AudioFirstPieceManager
import app.audio.firstpiece.RecentPlayInfo
import app.media.control.ProgressHelper
import com.tencent.beacon.event.open.BeaconConfig
import com.tencent.beacon.event.open.BeaconReport
import com.tencent.bootstrap.NetworkBootstrap
import com.tencent.bootstrap.log.LogConfig
import com.tencent.config.ChannelConfig
import com.tencent.config.ProcessUtil
import com.tencent.config.QQMusicConfig
import com.tencent.identity.qimei.Qimei
import app.media.cache.StatsManager
import app.media.cache.StatsSink
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import app.locator.PlayerNotificationUtils
import app.locator.PlayerPreferences
import app.player.ipc.Defaults
import app.player.ipc.PlayerServiceHelper
import app.device.SessionHelper
import com.tencent.playercore.session.SessionManager
import app.player.state.StatisticsManager
import com.tencent.qmsp.sdk.u.U
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.data.db.DBManager
import com.tencent.qqmusic.fastscan.FastScanner
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.innovation.network.NetworkEngine
import com.tencent.qqmusic.innovation.network.NetworkEngineManager
import com.tencent.qqmusic.innovation.network.listener.CGIStatisics
import com.tencent.qqmusic.innovation.network.listener.NetworkEngineListner
import com.tencent.qqmusic.innovation.network.task.AsyncTask
import com.tencent.qqmusic.innovation.network.wns.WnsConfig
import com.tencent.qqmusic.innovation.network.wns.WnsManager
import com.tencent.qqmusic.module.common.Global
import com.tencent.qqmusic.network.INetworkEngine
import com.tencent.qqmusic.sharedfileaccessor.SPBridge
import com.tencent.qqmusiccommon.ConfigPreferences
import com.tencent.qqmusiccommon.SimpleSp
import com.tencent.qqmusiccommon.appconfig.MusicPreferences
import com.tencent.qqmusiccommon.appconfig.ProgramState
import com.tencent.qqmusiccommon.appconfig.QQMusicUIConfig
import com.tencent.qqmusiccommon.appconfig.Resource
import com.tencent.qqmusiccommon.statistics.StaticsXmlBuilder
import com.tencent.qqmusiccommon.statistics.superset.reports.CrashReportInit
import com.tencent.qqmusiccommon.statistics.superset.reports.OlaReport
import com.tencent.qqmusiccommon.storage.BaseStorageHelper
import com.tencent.qqmusiccommon.util.ApnManager
import com.tencent.qqmusiccommon.storage.Util4File
import com.tencent.qqmusiccommon.util.Util4Phone
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusiccommon.util.music.RemoteControlManager
import app.res.InstanceManager
import app.cdn.CdnUrlManager
import app.bitrate.util.DownloadManager
import com.tencent.qqmusiclite.business.local.scan.ScanHelper
import app.lyric.current.LyricLoadManager
import app.media.scan.MediaScannerManager
import com.tencent.qqmusiclite.business.statistics.NetworkCGIStatisics
import com.tencent.qqmusiclite.business.ralderix.SoundEffectManager
import music.folder.manager.SpecialFolderManager
import music.folder.manager.UserDataManager
import app.settings.client.CrashHooker
import app.ola.OlaDataDTO
import com.tencent.qqmusiclite.di.Components
import com.tencent.qqmusiclite.manager.AppModeManager
import com.tencent.qqmusiclite.manager.FavorManager
import com.tencent.qqmusiclite.manager.NativeManager
import com.tencent.qqmusiclite.manager.PlayListRefreshManager
import app.network.NetworkListener
import app.di.factory.PlayerCallbackManager
import com.tencent.qqmusiclite.push.BralaDorRegisterManager
import com.tencent.qqmusiclite.usecase.ola.GetOlaData
import com.tencent.wns.client.WnsClientLog
import androidx.appcompat.app.AppCompatDelegate
import okhttp3.OkHttpClient
import java.io.IOException
import java.util.Calendar
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * The object is its own CoroutineScope, so every background call launches into the single scope
 * defined by coroutineContext below.
 */
object QQMusicSDK : CoroutineScope {

    private const val TAG = "QQMusicSDK"

    /**
     * wxAppId returns this value, and onCreate uses it to create and register the share API when
     * the hosting context supplies none.
     */
    private const val WX_APP_ID = "YOUR_WECHAT_APP_ID"

    /**
     * With a SupervisorJob, a failing child coroutine cancels neither the scope nor the other
     * blocks launched through background. Nothing here cancels the job, so the scope lasts as long
     * as the process.
     */
    private val supervisorJob = SupervisorJob()

    /**
     * This handler is part of coroutineContext, so exceptions that escape launched coroutines go
     * to both Log and MLog and not to the thread's default handler.
     */
    private object CoroutineErrorHandler :
        AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Log.e(TAG, "", exception)
            MLog.e(TAG, "", exception)
        }
    }

    /**
     * Starts as true, but onCreate overwrites it from ApiConfig before initMLogImpl and the
     * network engine read it through isDebug.
     */
    private var debugMode = true

    /**
     * Dispatchers.Default runs background blocks on a shared worker pool off the main thread. They
     * can run at the same time as each other and as the rest of onCreate.
     */
    override val coroutineContext: CoroutineContext =
        supervisorJob + Dispatchers.Default + CoroutineErrorHandler

    init {
        // Runs once, on first access to the object, before any member is used.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
    }

    /**
     * Returns at once. Blocks launched by separate calls run in no fixed order. Exceptions are
     * caught and logged here, while Throwables that are not Exceptions reach
     * CoroutineErrorHandler.
     */
    fun background(block: () -> Unit) {
        launch {
            try {
                block()
            } catch (e: Exception) {
                MLog.e(TAG, "", e)
            }
        }
    }

    val isDebug: Boolean get() = debugMode

    val wxAppId get() = WX_APP_ID

    /**
     * Image requests use a custom OkHttp client whose interceptor checks offline mode on each
     * request, so switching modes takes effect without rebuilding the loader.
     */
    private fun initImageLoader(context: Context) {
        Coil.setImageLoader(
            ImageLoader.Builder(context)
                .crossfade(true)
                .okHttpClient(
                    OkHttpClient.Builder()
                        .addInterceptor { chain ->
                            if (Components.appModeManager().isOffline()) {
                                MLog.w(TAG, "Offline Mode turned on.")
                                // Thrown before chain.proceed, so no image request is sent while
                                // offline.
                                throw INetworkEngine.OfflineModeException()
                            }
                            try {
                                chain.proceed(chain.request())
                            } catch (e: Exception) {
                                MLog.e(TAG, "", e)
                                // Any failure from the chain, runtime exceptions included, is
                                // rethrown as IOException with only the message text kept. The
                                // original stack trace is dropped, and a null message becomes the
                                // text "null".
                                throw IOException(e.message.toString())
                            }
                        }
                        .build()
                )
                .build()
        )
    }

    /**
     * Reads the application from UtilContext, so UtilContext.init must run first, as it does in
     * onCreate.
     */
    fun initMLogImpl(enableLog: Boolean) {
        MLog.init(UtilContext.getApp(), enableLog, null)
        MLog.i(TAG, "initMLogImpl")
    }

    /**
     * Reads UtilContext, MusicPreferences, ChannelConfig and GlobalContext.musicContext, so those
     * must be set up first. onCreate calls it only inside a main-process background block.
     */
    private fun initWns(context: Context) {
        NetworkBootstrap.init(context)
        LogConfig.setLogger(null)
        // setWnsAppId below receives the same value, so a change must be made in both places.
        WnsConfig.APP_ID = 1000690
        WnsConfig.APP_NAME = "QQMusicLite"
        WnsConfig.QUA_BUSINESS = "QQMUSICLITE"
        WnsConfig.VERSION_PREFIX = "AND_QQMUSICLITE_"
        WnsConfig.CT_PLATFORM = WnsConfig.CT_PHONE
        WnsClientLog.setLogLevel(32)
        // setMainProcess reflects the real process. isDebug is read here, after onCreate has set
        // debugMode. setTrustCA gets an empty list when MusicPreferences allows network monitoring
        // and QQMusicConfig.TrustCA otherwise.
        NetworkEngineManager.get()
            .init(
                NetworkEngine.builder()
                    .setMainProcess(ProcessUtil.inMainProcess(context))
                    .setSupportWns(true)
                    .setWnsLogEnable(false)
                    .setTaskCallbackInMain(true)
                    .setApplication(UtilContext.getApp())
                    .setChannelId(ChannelConfig.getChannelId())
                    .setWnsAppId(1000690)
                    .setVerbose(QQMusicSDK.isDebug)
                    .setNeedNotification(false)
                    .setTrustCA(
                        if (MusicPreferences.getInstance().allowNetworkMonitor())
                            emptyList()
                        else
                            QQMusicConfig.TrustCA
                    )
                    .setNetworkEngineListner(object : NetworkEngineListner {
                        override fun getCGIStatiscs(cid: Int): CGIStatisics {
                            return NetworkCGIStatisics(cid)
                        }

                        override fun getSharedPreferences(
                            name: String,
                            mode: Int
                        ): SharedPreferences? {
                            return null
                        }

                        override fun reportToBeacon(): Boolean {
                            return false
                        }

                        override fun checkSessionReady(): Boolean {
                            // Session readiness is delegated to SessionHelper.
                            return SessionHelper.isSessionReady2()
                        }

                        override fun onWnsIdCallback(wnsId: Long) {
                            MLog.i(TAG, "onWnsIdCallback wnswid: $wnsId")
                            // A zero ID is logged but not stored, so a previously saved WID stays
                            // in place.
                            if (wnsId != 0L) {
                                MusicPreferences.getInstance().setWnsWid(wnsId)
                            }
                        }
                    })
                    .build()
            )
        // Failures from this point on are logged and swallowed, so the rest of the calling
        // background block still runs: image loader, CDN and URL refresh, and the other steps.
        try {
            WnsManager.getInstance().setWnsEnable(true)
            val id = GlobalContext.musicContext.userName
            MLog.d(TAG, "setThirdPartyPush id = $id")
            // Third-party push registration is skipped when the user name is null or empty.
            if (!TextUtils.isEmpty(id)) {
                WnsManager.getInstance().client.setThirdPartyPush(1, id)
            }
            // WNS is enabled above whatever the mode, then its client is closed here when offline.
            if (Components.appModeManager().isOffline()) {
                MLog.i(TAG, "Offline enabled: close WNS network")
                WnsManager.getInstance().client.close()
            }
        } catch (e: Exception) {
            MLog.e(TAG, e)
        }
    }

    /**
     * Refreshes the notification and playback state only when the changed song is the one now
     * playing. The match uses equalsIgnoreTempKey rather than equals. Failures are printed and do
     * not propagate back to FavorManager.
     */
    private fun initFavor() {
        FavorManager.addListener(object : FavorManager.FavorStateListener {
            override fun onFavorStateChanged(songInfo: SongInfo, favored: Boolean) {
                try {
                    val curSong = MusicPlayerHelper.getInstance().curSong
                    if (curSong.equalsIgnoreTempKey(songInfo)) {
                        MusicPlayerHelper.getInstance().refreshNotification()
                        PlayerServiceHelper.refreshPlaybackState()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Also calls appModeManager.init(). onCreate runs this synchronously before launching the
     * background blocks that query isOffline.
     */
    fun initUserActionImpl(context: Context) {
        BeaconReport.getInstance().setLogAble(false)
        BeaconReport.getInstance().setCollectProcessInfo(false)
        var tempOaid = ""
        // runBlocking with join holds the calling thread until the OAID lookup ends, because
        // beaconConfig below needs the result. If the lookup fails, tempOaid stays empty.
        runBlocking {
            launch {
                try {
                    tempOaid = U.getOAIDSync(context)
                } catch (e: Exception) {
                    MLog.e(TAG, e.message)
                }
            }.join()
        }

        val beaconConfig = BeaconConfig.builder()
            .auditEnable(false)
            .setAndroidID(Util4Phone.getAndroidId())
            .setImei(Util4Phone.getIMEI(context))
            .setImsi(Util4Phone.getDeviceIMSI(context))
            .setMac(Util4Phone.getMACAddress(context))
            .setModel(Util4Phone.getDeviceType())
            .setWifiMacAddress(Util4Phone.getWifiMacAddress(context))
            .setOaid(tempOaid)
            .build()

        // Same version string that onCreate logs as the sdk version.
        BeaconReport.getInstance().setAppVersion("1.3.6")
        BeaconReport.getInstance().start(UtilContext.getApp(), "YOUR_BEACON_APP_KEY", beaconConfig)
        val appModeManager = Components.appModeManager()
        appModeManager.init()
        // The listener covers mode changes after start-up, and the check below covers the mode at
        // start-up. Both paths make the same stopReport or resumeReport choice.
        appModeManager.addModeListener(object : AppModeManager.ModeChangeListener {
            override fun onModeChanged(old: AppModeManager.Mode, new: AppModeManager.Mode) {
                if (appModeManager.isOffline()) {
                    MLog.i(TAG, "stop beacon report in offline mode")
                    BeaconReport.getInstance().stopReport(true)
                } else {
                    MLog.i(TAG, "resume beacon report in offline mode")
                    BeaconReport.getInstance().resumeReport()
                }
            }
        })
        if (appModeManager.isOffline()) {
            MLog.i(TAG, "stop beacon report in offline mode")
            BeaconReport.getInstance().stopReport(true)
        } else {
            // getQimei returns its result through updateQimei. In offline mode this branch is
            // skipped, so GlobalContext.qimei, qimei36 and extraId keep whatever values they had.
            BeaconReport.getInstance().getQimei("YOUR_BEACON_APP_KEY", context) {
                updateQimei(it)
            }
            MLog.d(TAG, "oaid: ${BeaconReport.getInstance().oaid}")
            // The OAID is read straight after the request, and null becomes an empty string.
            GlobalContext.extraId = BeaconReport.getInstance().oaid ?: ""
        }
    }

    private fun updateQimei(qimei: Qimei?) {
        // Each field tries the callback value first, then BeaconReport's cached Qimei, then an
        // empty string. For example, a null argument with a cached qimei36 of "abc" gives qimei36
        // = "abc".
        val qimei36 = qimei?.qimei36 ?: BeaconReport.getInstance().qimei?.qimei36 ?: ""
        val qimei = qimei?.qimei ?: BeaconReport.getInstance().qimei?.qimei ?: ""
        MLog.d(TAG, "qimei: $qimei")
        MLog.d(TAG, "qimei36: $qimei36")
        GlobalContext.qimei = qimei
        GlobalContext.qimei36 = qimei36
    }

    /**
     * getStatus reads the ijkplayer preference on every call, returning 0 when it is on and 1 when
     * it is off. A preference change is therefore picked up without registering again.
     */
    private fun registerStatistics() {
        StatsManager.getInstance().setSink(object : StatsSink {
            override fun getStatus(): Int {
                return if (MusicPreferences.getInstance().isUseIjkplayer) {
                    0
                } else {
                    1
                }
            }

            override fun reportStats(stats: HashMap<String, String>) {
            }
        })
    }

    /**
     * Order matters here. UtilContext is initialised before initMLogImpl, and the config and
     * preference singletons before the code that reads them. Shared setup runs first, then the
     * main-process or player-process branch, then steps that run in any process.
     */
    fun onCreate(context: BaseServiceContext, debugMode: Boolean) {
        // Wraps all of start-up in one trace section, closed by the endSection call at the end.
        Trace.beginSection("QQMusicSDK.onCreate")
        this.debugMode = ApiConfig.isEnabled()
        Log.i(TAG, "onCreate: ${context.applicationContext}")
        ProgramState.programStart(context)
        UtilContext.init(context.applicationContext)
        initMLogImpl(this.debugMode)
        QQMusicConfig.programStart(context)
        ConfigPreferences.programStart(context)
        MediaScannerManager.programStart(context)
        MLog.i(
            TAG, "QQMusic SDK start ${ProcessUtil.getProcessName(context)}" + ", sdk version = 1.3.6" + ", DEBUG = ${this.debugMode}"
        )
        MLog.i(
            TAG, "inMain ${ProcessUtil.inMainProcess(context)} inPlayer ${
                ProcessUtil.inPlayerProcess(
                    context
                )
            }"
        )

        CrashReportInit.init(context)
        Global.setContext(context.applicationContext as Context?)
        Resource.programStart(context)
        MusicPreferences.programStart(context)
        GlobalContext.context = context.applicationContext
        GlobalContext.musicContext = context
        SimpleSp.programStart(context)
        PlayerServiceHelper.init(context);
        StaticsXmlBuilder.programStart(context)
        StatisticsManager.setAppContext(context)
        Util4File.programStart(context)
        PlayerPreferences.reset(context)
        SPBridge.get().init(context)
        BaseStorageHelper.init(context, true)
        ChannelConfig.programStart(context)
        QQMusicUIConfig.programStart(context)
        if (ProcessUtil.inMainProcess(context)) {
            // wx
            var wxApi = context.wxApi
            // A share API supplied by the context is reused. Otherwise one is created from wxAppId
            // and registered here, and either way it is stored in GlobalContext.api.
            if (wxApi == null) {
                val appId = wxAppId
                wxApi = WXAPIFactory.createWXAPI(GlobalContext.context, appId, true)
                wxApi!!.registerApp(appId)
            }
            GlobalContext.api = wxApi

            AsyncTask.init()

            // Touches the MusicPlayerHelper singleton off the main thread so that building it does
            // not hold up onCreate.
            background {
                MusicPlayerHelper.getInstance()
            }
            PlayerServiceHelper.init(GlobalContext.musicContext)
            DBManager.InitDB(context)
            SpecialFolderManager.programStart(context)
            UserDataManager.programStart(context)
            DownloadManager.programStart(context)
            // Runs on the calling thread and blocks on the OAID lookup. It also initialises the
            // app mode manager that the later background blocks check.
            initUserActionImpl(context)
            SessionManager.setAppContext(context)

            // This block and the two that follow are separate coroutines with no order among them,
            // so none of them may assume another has finished.
            background {
                Components.dagger.sessionManager.initialize()
                Components.combinedAccountManager().init()
            }

            LyricLoadManager.programStart(context)
            ApnManager.programStart(context)
            background {
                initFavor()
                PlayListRefreshManager.registerLoginListener()
                FavorManager.registerLoginListener()
                SoundEffectManager.registerLoginStateListener()

                RemoteControlManager.getInstance().register()
            }
            // Steps inside one block run in sequence: initWns and initImageLoader finish before
            // the refreshes, registrations and scans listed after them. An exception from any step
            // skips the rest of this block.
            background {
                initWns(context)
                initImageLoader(context)
                BralaDorRegisterManager.addLoginStateListener()
                CdnUrlManager.getInstance().refresh()
                Components.urlMapper.refreshUrlConfig()
                refreshSpecialFolders()
                NetworkListener.getInstance().register()
                reportOla()
                registerStatistics()
                SoundEffectManager.loadNotSupportEffectList()
                ScanHelper.startScan(context)
                // Both scanners start here. The player-process branch also calls
                // ScanHelper.startScan.
                FastScanner().run { start() }

            }
        } else if (ProcessUtil.inPlayerProcess(context)) {
            ProgressHelper.init(context)
            AudioFirstPieceManager.init(context)
            PlayerCallbackManager.registerPlayerCallback()

            // Derived from the current user ID; for example, a userId of 5 gives defaultMode 6.
            Defaults.defaultMode = UserInfoHolder.getInstance().userInfo.userId + 1
            // Passes the value 10 to RecentPlayInfo.setPlayThreshold.
            RecentPlayInfo.setPlayThreshold(10)
            ScanHelper.startScan(context)
        }

        // Runs in every process that reaches this point, after the process-specific branch.
        PlayerNotificationUtils.createNotificationChannel3()

        // Installed last, after the process-specific setup.
        CrashHooker.installHook()
        Trace.endSection()
    }

    /**
     * Reports at most once per day. Today's DAY_OF_YEAR is compared with the stored date, and the
     * date is updated only in onSuccess. An error leaves it unchanged, so the next start tries
     * again.
     */
    private fun reportOla() {
        val calendar: Calendar = Calendar.getInstance()
        val day = calendar[Calendar.DAY_OF_YEAR]
        if (day != MusicPreferences.getInstance().olaReportDate) {
            val olaData = Components.olaData
            olaData.callback = object : GetOlaData.OlaCallback {
                override fun onSuccess(result: List<OlaDataDTO.Tag>) {
                    if (result != null) {
                        val olaReport = OlaReport(result)
                        olaReport.report()
                    }
                    MusicPreferences.getInstance().setOlaReportDate()
                }

                override fun onError(error: Throwable) {

                }
            }
            // Runs the use case. The callback must be assigned above, before this call.
            olaData(GetOlaData.OlaParam())
        }
    }

    /**
     * Starts a local-music scan on the SpecialFolderManager that InstanceManager returns for key
     * 39, then initialises NativeManager. It runs inside a background block, so any exception is
     * logged there.
     */
    private fun refreshSpecialFolders() {
        val instance = InstanceManager.getInstance(39) as SpecialFolderManager
        instance.scanLocalMusic()
        NativeManager.init()
    }
}
