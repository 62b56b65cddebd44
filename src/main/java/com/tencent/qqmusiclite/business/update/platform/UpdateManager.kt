/*
 * Checks a remote update service for a newer app package, prompts the user according to the
 * returned strategy, downloads the APK, verifies its MD5 and launches the system installer.
 * checkUpdate builds a Single that queries the service, retries once if the retry interceptor
 * accepts the response code, validates the parsed UpdateInfo and pushes it into a PublishSubject.
 * checkUpdateWithUi and autoCheck add prompting on top of that Single. startDownload drives a
 * status field that the notification-click receiver reads to decide whether to install again or to
 * re-check and retry. onCreate, run from init, must finish first because it sets the lateinit
 * preferences, config and notifier that every other path uses.
 */
package com.tencent.qqmusiclite.business.update.platform

import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import androidx.core.content.FileProvider
import com.google.gson.JsonParseException
import com.google.gson.annotations.SerializedName
import com.tencent.config.QQMusicConfig
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.qzdownloader.downloader.DownloadResult
import com.tencent.qqmusic.qzdownloader.downloader.Downloader
import com.tencent.qqmusiccommon.upload.utils.ClosableUtils
import com.tencent.qqmusiclite.business.third.ThirdManager
import com.tencent.qqmusiclite.common.download.platform.ui.UI
import com.tencent.qqmusiclite.api.GlobalContext
import app.di.UseCaseProvider
import app.update.notification.UpdateNotifier
import app.update.notification.UpdateUi
import app.util.io.weakRefDelegate
import app.util.io.joinPaths
import app.util.io.createFile
import app.util.io.ThrowableUtil
import app.util.io.toHex
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.security.MessageDigest
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * Its init block calls onCreate with the global context, so constructing an instance registers the
 * broadcast receiver and may clear old downloads.
 */
class UpdateManager : IManager {
    companion object {
        // MD5 of the stream as hex, or "" on failure; always closes the stream.
        private fun digestStream(stream: InputStream): String = try {
            val digest = MessageDigest.getInstance("MD5")
            val bytes = ByteArray(8192)
            // Reads in 8 KB chunks and stops as soon as read returns 0 or -1.
            do {
                val n = stream.read(bytes)
                if (n > 0) digest.update(bytes, 0, n)
            } while (n > 0)
            digest.digest().toHex()
        } catch (e: Exception) {
            ""
        } finally {
            ClosableUtils.safeClose(stream)
        }
    }

    /**
     * Gson maps the string codes "0" to "5" onto these constants. checkUpdateWithUi prompts on any
     * check for Promote, PromoteWeak and Force, but for Manual and Silent only when the check is
     * manual.
     */
    enum class Strategy {
        @SerializedName("0") None,
        @SerializedName("1") Promote,
        @SerializedName("2") Force,
        @SerializedName("3") Manual,
        @SerializedName("4") PromoteWeak,
        @SerializedName("5") Silent
    }

    /**
     * Gson maps code "1" to Stable and "2" to Unstable.
     */
    enum class PackageType {
        @SerializedName("1") Stable,
        @SerializedName("2") Unstable
    }

    /**
     * Every constructor parameter has a default, so Kotlin generates a no-argument constructor,
     * and fields missing from the JSON keep these defaults when Gson builds the object.
     * versionNumber is compared against the installed app version in onPromoteUpdate.
     */
    data class UpdateInfo(
        @SerializedName("pkgId") val packageId: Long = 0L,
        @SerializedName("pkgCt") val packageCt: Int = 0,
        @SerializedName("pkgName") val packageName: String = "",
        @SerializedName("pkgTitle") val title: String = "",
        @SerializedName("pkgVersion") val versionNumber: Long = 0L,  // 版本号
        @SerializedName("pkgPatch") val patchVersion: Long = 0L,  // 补丁版本号
        @SerializedName("pkgDesc") val description: String = "",  // 更新说明
        @SerializedName("pkgUrl") val url: String = "", // 下载链接
        @SerializedName("pkgSize") val size: Long = 0,  // 文件大小
        @SerializedName("pkgHash") val md5: String = "",    // 文件的哈希(md5)
        @SerializedName("minSysVer") val minSystemVersion: Int = 0, //支持的最低Android API级别
        @SerializedName("verType") val packageType: PackageType = PackageType.Stable,  // 1:稳定版, 2:非稳定版
        @SerializedName("useFreeCdn") val useFreeCdn: String = "false", // 是否使用免流cdn
        @SerializedName("cdnFreeUrl") val freeCdnUrl: String = "", // cdn免流下载连接
        @SerializedName("channelType") val channelType: String = "",
        @SerializedName("upInterval") val updatePromotionInterval: Long = 0L, //升级提醒间隔时间
        @SerializedName("upgradeType") val updateStrategy: Strategy = Strategy.None, //版本升级策略
        @SerializedName("otherData") val extra: String = ""
    ) {
        /**
         * Throws only when a strategy other than None comes with an empty url. checkUpdate calls
         * this in doOnSuccess, so the throw turns the Single into an error before the info is
         * published.
         */
        fun validate() {
            if (updateStrategy != Strategy.None && url.isEmpty()) {
                throw RuntimeException("下载链接为空")
            }
        }
    }

    /**
     * Idle becomes Downloading when a download is accepted. Downloading becomes Downloaded after a
     * passing hash check, or DownloadFailed on failure or hash mismatch. cancelDownload returns an
     * active download to Idle.
     */
    enum class UpdateStatus {
        Idle, Downloading, Downloaded, DownloadFailed
    }

    /*
     * Injected systems.
     */
    private val fetcher = UseCaseProvider.cgiFetcher
    private val appInstallInfo by lazy { AppInstallInfo(GlobalContext.getContext()) }
    private val downloader = UseCaseProvider.wxDispatcher.adConfig
    /**
     * A PublishSubject gives late subscribers only later emissions, which is why
     * getUpdatePublisher prepends a fresh result with startWith.
     */
    private val publisher = PublishSubject.create<UpdateInfo>()

    /*
     * Managed states.
     */
    private var checking: Disposable? by weakRefDelegate()
    private var autoCheckDisposable: Disposable? = null
    /**
     * -1 means no active download; cancelDownload does nothing to the downloader while the id
     * holds this value.
     */
    private var downloadId = -1
    /**
     * Assigned only after the hash check passes, so a notification click in the Downloaded state
     * installs a verified file.
     */
    private var downloadedFile: File? = null
    private var status = UpdateStatus.Idle
    private lateinit var sp: SharedPreferences
    private lateinit var appContext: Context
    private lateinit var mView: UpdateNotifier
    private lateinit var config: UpdateUi
    /**
     * Registered in onCreate for the notification-click action and unregistered in onDestroy.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "ACTION_DOWNLOAD_NOTIFICATION_CLICK" -> handleNotificationClick(context)
            }
        }
    }

    /**
     * In the Downloaded state it reinstalls the saved file, and resets through cancelDownload once
     * the installer launches. In the DownloadFailed state it re-fetches the update info and
     * restarts the download. In the other states clicks are ignored.
     */
    fun handleNotificationClick(context: Context) {
        when (status) {
            UpdateStatus.Downloaded -> {
                val file = downloadedFile
                if (file != null) {
                    if (startInstall(context, file)) {
                        cancelDownload()
                    }
                } else {
                    toast("下载文件不存在，请重新更新")
                }
            }

            UpdateStatus.DownloadFailed -> {
                // Passing true forces a new checkUpdate, and firstElement takes the freshly
                // fetched info that startWith puts first, then ends the subscription.
                getUpdatePublisher(true)
                    .firstElement()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ updateInfo ->
                                   startDownload(context, updateInfo)
                               }, { error ->
                                   mView.showMessage("下载失败，点击重试(${error.localizedMessage})")
                               })
            }

            UpdateStatus.Downloading, UpdateStatus.Idle -> Unit
        }
    }

    /**
     * Kotlin runs property initializers and init blocks in textual order, so receiver and the
     * injected fields already exist when onCreate uses them.
     */
    init {
        onCreate(GlobalContext.getContext())
    }

    /**
     * Automatic checks skip a version the user chose to ignore, and manual checks bypass that.
     * Example: installed 1200, offered 1300 with minSystemVersion 21 on API 30 shows the dialog.
     * Choosing ignore stores 1300, so the next automatic check offering 1300 returns early, while
     * one offering 1400 prompts again.
     */
    private fun onPromoteUpdate(context: Context, info: UpdateInfo, manually: Boolean) {
        if (!manually) {
            val ignoredVersion = sp.getLong("SP_IGNORE_UPDATE_VERSION_CODE", 0)
            if (ignoredVersion == info.versionNumber) {
                return
            }
        }

        val currentVersion = QQMusicConfig.getAppVersion()
        MLog.i("UpdateManager", "[onPromoteUpdate] version code $currentVersion, version number ${info.versionNumber}")
        val apiLevel = android.os.Build.VERSION.SDK_INT
        if (currentVersion < info.versionNumber && apiLevel >= info.minSystemVersion) {
            // 显示更新对话框
            showPromoteDialog(context, info, onUpdate2 = {
                toast("开始下载更新")
                startDownload(context, info)
            }, onIgnore2 = {
                sp.edit()
                    .putLong("SP_IGNORE_UPDATE_VERSION_CODE", info.versionNumber)
                    .apply()
            })
        }
    }

    /*
     * Update dialog.
     */
    private fun showPromoteDialog(context: Context, info: UpdateInfo, onUpdate2: () -> Unit, onIgnore2: () -> Unit) {
        config.showUpdateDialog(context, info, onUpdate2, onIgnore2)
    }

    /*
     * Download APK.
     */
    private fun startDownload(context: Context, info: UpdateInfo) {
        // The file is named after the offered version, for example 1300.apk in the configured
        // storage directory, so a retry of the same version targets the same path.
        val file = File(joinPaths(*arrayOf(context.getDownloadDir(), "${info.versionNumber}.apk")))
        try {
            file.createFile()
        } catch (e: Exception) {
            // The error UI receives a retry callback that simply re-enters startDownload with the
            // same info.
            config.showUpdateError(
                context, e, file
            ) {
                startDownload(context, info)
            }
            return
        }
        val id = downloader.download2(info.url, file.absolutePath, object : Downloader.DownloadListener {
            override fun onDownloadSucceed(url: String?, result: DownloadResult) {
                // The hash is checked only when the server sent one, and the comparison ignores
                // case. An empty digest, which is what digestStream returns on a read error,
                // counts as a mismatch.
                if (!TextUtils.isEmpty(info.md5)) {
                    file.inputStream().buffered().use { stream ->
                        val actualMd5 = digestStream(stream)
                        if (actualMd5.isEmpty() || !info.md5.equals(actualMd5, ignoreCase = true)) {
                            MLog.e("UpdateManager", "[onDownloadSucceed] md5 not match. " + "expected: ${info.md5}, actual: $actualMd5")
                            status = UpdateStatus.DownloadFailed
                            mView.showMessage("下载的文件不正确，点击重试")
                            return
                        }
                    }
                }

                // File and status are recorded before the install attempt, so if launching the
                // installer fails, a later notification click can try again.
                downloadedFile = file
                status = UpdateStatus.Downloaded
                mView.showDownloadComplete()
                if (startInstall(context, file)) {
                    cancelDownload()
                }
            }

            override fun onDownloadFailed(url: String?, fail: DownloadResult?) {
                status = UpdateStatus.DownloadFailed
                mView.showMessage("下载失败，点击重试")
            }

            override fun onDownloadProgress(url: String?, size: Long, read: Long, unknow: Long) {
                // Integer percentage; for example, 512 bytes read out of 2048 gives 25. Only
                // changed values reach the notifier.
                val newProgress = (read * 100 / size).toInt()
                if (newProgress != lastProgress) {
                    lastProgress = newProgress
                    mView.onDownloadProgress(newProgress)
                }
            }

            // Starting at -1 makes the first progress callback, even at 0%, always reach the
            // notifier.
            private var lastProgress: Int = -1
        })
        // A negative id means the downloader did not accept the task, so status moves straight to
        // DownloadFailed.
        if (id >= 0) {
            downloadId = id
            status = UpdateStatus.Downloading
            mView.showPreparing()
        } else {
            status = UpdateStatus.DownloadFailed
        }
    }

    /*
     * Installation.
     */
    private fun startInstall(context: Context, file: File): Boolean {
        // Returns true only when the installer activity was started. Callers use that result to
        // call cancelDownload, which resets status and the notifier.
        val uri: Uri
        try {
            // From Android N onward, a content URI from FileProvider with authority packageName +
            // ".updateFileProvider" is used. Older versions use a plain file URI.
            uri = if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // 通过FileProvider创建一个content类型的Uri
                FileProvider.getUriForFile(
                    context, context.packageName + ".updateFileProvider", file
                )
            } else {
                Uri.fromFile(file)
            }
        } catch (e: Exception) {
            MLog.e(
                "UpdateManager", "startInstall failed to create uri. file: " + "${file.absolutePath}. exists: ${file.exists()}", e
            )
            toast("更新失败：文件路径异常")
            return false
        }

        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        // The read-permission flag lets the installer open the content URI. NEW_TASK is needed
        // because the context may not be an Activity.
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK

        try {
            context.startActivity(intent)
            ThirdManager.cancelAllNotifications()
            return true
        } catch (e: ActivityNotFoundException) {
            toast("更新失败：无法调用系统的APK安装功能")
        } catch (e: Exception) {
            toast("更新失败(${ThrowableUtil.getRootCause(e).localizedMessage})")
        }
        return false
    }

    private fun toast(s: String) {
        UI.show(s)
    }

    /**
     * Shares the manager's monitor with the synchronized block in checkUpdate's doOnSubscribe.
     * With refresh set, or when no check has started, it runs a new check and emits that result
     * before later publisher values. Otherwise it returns the bare subject, which emits only
     * future checks.
     */
    @Synchronized
    fun getUpdatePublisher(refresh: Boolean): Observable<UpdateInfo> {
        return if (refresh || checking == null) {
            checkUpdate().flatMapObservable {
                publisher.startWith(it)
            }
        } else {
            publisher
        }
    }

    /*
     * Auto check update.
     */
    fun autoCheck(context: Context) {
        // Fires at most once per calendar day by comparing only the day of year of the stored
        // timestamp with today. The stored default of 0 falls on day 1, so on any other day the
        // first call proceeds.
        val standard = Calendar.getInstance()
        standard.timeInMillis = sp.getLong("SP_AUTO_CHECK_TIME", 0)
        val now = Calendar.getInstance()
        if (now.get(Calendar.DAY_OF_YEAR) != standard.get(Calendar.DAY_OF_YEAR)) {
            // The timestamp is stored before the check runs, so a check that fails is not retried
            // on the same day.
            sp.edit().putLong("SP_AUTO_CHECK_TIME", System.currentTimeMillis()).apply()
            // Disposing any pending timer keeps just one automatic check in flight.
            autoCheckDisposable?.dispose()
            // Waits 5 seconds, then runs a non-manual checkUpdateWithUi. Results and errors are
            // only logged here.
            autoCheckDisposable = Single
                .timer(5L, TimeUnit.SECONDS)
                .flatMap { checkUpdateWithUi(context, false) }
                .subscribe({ updateInfo ->
                               logUpdateInfo(updateInfo)
                           }, { throwable ->
                               logAutoCheckError(throwable)
                           })
        }
    }

    private fun logUpdateInfo(updateInfo: UpdateInfo) {
        MLog.i("UpdateManager", "[autoCheck] update info $updateInfo")
    }

    private fun logAutoCheckError(throwable: Throwable) {
        MLog.e("UpdateManager", "[autoCheck] exception is: ", throwable)
    }

    /**
     * Always disposes any running check. Status, the downloader task and the notifier are reset
     * only when a download id is held.
     */
    fun cancelDownload() {
        checking?.dispose()

        val id = downloadId
        if (id != -1) {
            status = UpdateStatus.Idle
            downloader.abort2(id)
            downloadId = -1
            mView.cancel()
        }
    }

    /**
     * A cold Single: no request is sent until something subscribes. Each subscription sends its
     * own request.
     */
    fun checkUpdate(): Single<UpdateInfo> = with(fetcher) {
        return@with Single
            .create<UpdateInfo> { emitter ->
                val result = try {
                    val json = sendRequest(
                        "platform.uniteUpdate.UniteUpdateSvr", "QueryUpdate", "", createRequest(
                            "platform.uniteUpdate.UniteUpdateSvr", "QueryUpdate", null
                        )
                    )
                    // The code is read from the first response only. When the retry path runs,
                    // only its data is used.
                    val code = json["request"].asJsonObject["code"].asInt
                    var data = json["request"].asJsonObject["data"]

                    // If the interceptor accepts the code, the request is rebuilt and sent once
                    // more.
                    if (retryInterceptor.intercept("platform.uniteUpdate.UniteUpdateSvr", "QueryUpdate", code)) {
                        logger.info("CGIFetcher", "Intercepted.")
                        val newRequest = createRequest(
                            "platform.uniteUpdate.UniteUpdateSvr", "QueryUpdate", null
                        )
                        val newJson = sendRequest("platform.uniteUpdate.UniteUpdateSvr", "QueryUpdate", "", newRequest)
                        data = newJson["request"].asJsonObject["data"]
                    }
                    gson.fromJson(data, UpdateInfo::class.java)
                } catch (e: IOException) {
                    logger.error("CGIFetcher", "$e")
                    throw e
                } catch (e: JsonParseException) {
                    logger.error("CGIFetcher", "$e")
                    throw e
                } catch (e: Exception) {
                    logger.error("CGIFetcher", "$e")
                    throw e
                }
                // Exceptions rethrown above escape the create block, and RxJava turns them into
                // onError instead of reaching this call.
                emitter.onSuccess(result)
            }
            .doOnSuccess { updateInfo ->
                               updateInfo.validate()
                               publisher.onNext(updateInfo)
                           }
            .doOnError { throwable ->
                MLog.e("UpdateManager", "[checkUpdate] exception is: ", throwable)
            }
            .doOnSubscribe {
                synchronized(this@UpdateManager) {
                    checking = it
                }
            }
    }

    /**
     * config must be set before mView, because the notifier is built from it. sp must be set
     * before any check or prompt reads preferences.
     */
    override fun onCreate(context: Context) {
        appContext = context
        config = DefaultUpdateConfig()
        sp = context.getSharedPreferences("UpdateManager", Context.MODE_PRIVATE)
        UI.init(context)
        mView = config.createNotifier(context, config.getNotificationBuilder(context))
        context.registerReceiver(receiver, IntentFilter("ACTION_DOWNLOAD_NOTIFICATION_CLICK"))
        // After an app upgrade, the whole download directory is deleted, which removes previously
        // downloaded APKs.
        if (appInstallInfo.isAfterUpgrade()) {
            File(context.getDownloadDir()).deleteRecursively()
        }
    }

    override fun onDestroy(context: Context) {
        context.unregisterReceiver(receiver)
        cancelDownload()
    }

    /**
     * Resolves the storage directory through config, so it needs onCreate to have run first.
     */
    private fun Context.getDownloadDir() = config.getStorageDir(this).path

    /**
     * Success and error callbacks run on the main thread because they show dialogs and toasts. The
     * Single is returned without subscribing; callers decide when to run it.
     */
    fun checkUpdateWithUi(context: Context, manually: Boolean): Single<UpdateInfo> {
        return checkUpdate()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { updateInfo ->
                when (updateInfo.updateStrategy) {
                    UpdateManager.Strategy.None -> {}  // Do nothing.
                    UpdateManager.Strategy.PromoteWeak, UpdateManager.Strategy.Promote, UpdateManager.Strategy.Force -> {
                        onPromoteUpdate(context, updateInfo, manually)
                    }

                    UpdateManager.Strategy.Manual, UpdateManager.Strategy.Silent -> {
                        if (manually) {
                            onPromoteUpdate(context, updateInfo, manually)
                        }
                    }
                }
            }
            .doOnError {
                // Only manual checks show a toast, and the error still flows on to the subscriber.
                if (manually) {
                    toast("检查更新失败，请稍后再试")
                }
            }
    }
}
