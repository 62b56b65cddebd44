/*
 * Tracks one Hippy instance load for statistics record 2000066 and turns it into a main code and a
 * sub code. start records the key, params, lazy flag and start uptime. updateLoadInstanceResult
 * copies download and fallback details from a LoadInstanceResult, and stop measures the time to
 * the first stop and gathers the root view's timing events. Afterwards either success or
 * destroyBeforeInitDone picks the codes from the copied flags, so the result must be copied in
 * first for the codes to reflect it.
 */
package com.tencent.qqmusiccommon.hippy.statistics

import android.os.SystemClock
import com.tencent.mtt.hippy.HippyRootView
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.Base64
import com.tencent.qqmusiccommon.hippy.pkg.LoadInstanceResult
import com.tencent.qqmusiccommon.statistics.StaticsXmlBuilder

/**
 * Hippy实例加载统计
 */
class HippyInstanceLoadStatistics : StaticsXmlBuilder(2000066) {

    var key = ""
    var params = ""
    var timeStamp: Long = 0
    var isLazyLoad = false
    var md5 = ""
    var preloadDuration: Long = 0L//预取时长
    private var downloadDuration: Long = 0L//下载时长
    private var hasLoadConfig = false//是否下载过配置
    private var hasLoadCommon = false//是否下载过公共包
    private var hasLoadEntry = false//是否下载过业务包
    private var hasLoadFallbackInstance = false
    /**
     * Holds the result's hippyErrorCode and is -1 until a result is copied in.
     */
    private var fallbackLastError: Int = -1
    private var downloadErrorCode = ""
    private var downloadErrorInfo = ""
    private var hippyRootViewEvents = ""
    /**
     * Stays 0 until stop runs, so only the first stop fixes this duration.
     */
    private var whiteDuration: Long = 0
    var startTime: Long = 0
        private set
    private var extraInfo = ""
    // 配置拉取时包是否不是最新的
    private var bundleNotNewest = false

    /**
     * Both codes stay -1 until success or destroyBeforeInitDone sets them.
     */
    var mainCode = CODE_NOT_INITIALIZED
    var subCode = CODE_NOT_INITIALIZED

    fun start(key: String, params: String, isLazyLoad: Boolean) {
        startTime = SystemClock.uptimeMillis()
        this.key = key
        this.params = params
        this.isLazyLoad = isLazyLoad
    }

    fun stop(hippyRootView: HippyRootView? = null) {
        if (whiteDuration == 0L) {
            whiteDuration = SystemClock.uptimeMillis() - startTime
        }
        // Builds name:duration pairs joined by '-', for example init:12-load:30. A null monitor
        // leaves the string unchanged, and null events give an empty string.
        hippyRootView?.timeMonitor?.let { timeMonitor ->
            hippyRootViewEvents = timeMonitor.events?.joinToString("-") { event ->
                "${event.eventName}:${(event.endTime - event.startTime)}"
            } ?: ""

            // An event still in progress is not in the list yet, so only its name is appended,
            // without a duration.
            timeMonitor.currentEvent?.let { currentEvent ->
                if (timeMonitor.events?.contains(currentEvent) == false) {
                    hippyRootViewEvents += "-${currentEvent.eventName}"
                }
            }

            MLog.i("HippyInstanceLoadStatistics#Cycle", "last events: $hippyRootViewEvents")
        }
    }

    fun success() {
        mainCode = MAIN_CODE_SUCCESS
        // A fallback load takes precedence over all other flags: error 43 maps to 33, 44 to 34, 50
        // to 35, and any other error to 30.
        subCode = if (hasLoadFallbackInstance) {
            when(fallbackLastError) {
                43 -> {
                    SUB_CODE_DOWNGRADE_BUNDLE_SUCCESS_LOAD_ENTRY_BUNDLE_DOWNLOAD_ERROR
                }
                44 -> {
                    SUB_CODE_DOWNGRADE_BUNDLE_SUCCESS_LOAD_ENTRY_BUNDLE_VERIFY_ERROR
                }
                50 -> {
                    SUB_CODE_DOWNGRADE_BUNDLE_SUCCESS_LOAD_ENTRY_BUNDLE_TIMESTAMP_EXPIRED
                }
                else -> SUB_CODE_SUCCESS_LOAD_ENTRY_BUNDLE
            }
        } else {
            // Without a fallback, the first true flag in the order common, entry, not-newest
            // decides. For example, common and entry both loaded give 31, and no flag set gives
            // 20.
            if (hasLoadCommon) {
                SUB_CODE_SUCCESS_LOAD_COMMON_BUNDLE
            } else if (hasLoadEntry) {
                SUB_CODE_SUCCESS_LOAD_ENTRY_BUNDLE
            } else if (bundleNotNewest) {
                SUB_CODE_SUCCESS_NOT_NEWEST
            } else {
                SUB_CODE_SUCCESS_DIRECTLY
            }
        }
    }

    fun destroyBeforeInitDone() {
        mainCode = MAIN_CODE_LOADING
        // Common loaded but entry not gives 12; entry loaded gives 11 whatever common is; neither
        // gives 13.
        subCode = if (hasLoadCommon && !hasLoadEntry) {
            SUB_CODE_LOADING_COMMON_BUNDLE
        } else if (hasLoadEntry) {
            SUB_CODE_LOADING_ENTRY_BUNDLE
        } else {
            SUB_CODE_LOADING_OTHER
        }
    }


    fun updateLoadInstanceResult(result: LoadInstanceResult) {
        hasLoadConfig = result.hasLoadConfig
        hasLoadCommon = result.hasLoadCommonBundle
        hasLoadEntry = result.hasLoadEntryBundle
        hasLoadFallbackInstance = result.hasLoadLocalEntryBundle
        fallbackLastError = result.hippyErrorCode
        // Stored as errorCode:httpCode, with both values taken from the result.
        downloadErrorCode = "${result.downloadErrorCode}:${result.downloadHttpCode}"
        // The error text is kept as Base64 of its UTF-8 bytes.
        downloadErrorInfo = Base64.encodeToBase64String(result.errorString.toByteArray())
        // Download time is the sum of the common and entry request durations.
        downloadDuration = result.requestCommonDuration + result.requestEntryDuration
        bundleNotNewest = result.bundleNotNewest
    }

    fun appendExtraInfo(msg: String?) {
        msg?.let {
            // Null messages are ignored; each message has every '&' removed and two spaces
            // appended as a separator.
            extraInfo += "${msg.replace("&", "")}  "
        }
    }

    fun end() {
    }

    companion object {

        const val CODE_NOT_INITIALIZED = -1
        /**
         * 加载中
         */
        const val MAIN_CODE_LOADING = 1

        const val MAIN_CODE_SUCCESS = 2

        const val SUB_CODE_LOADING_COMMON_BUNDLE = 12
        const val SUB_CODE_LOADING_ENTRY_BUNDLE = 11
        const val SUB_CODE_LOADING_OTHER = 13

        const val SUB_CODE_SUCCESS_DIRECTLY = 20

        /**
         * 配置拉取时包不是最新的
         */
        const val SUB_CODE_SUCCESS_NOT_NEWEST = 21

        const val SUB_CODE_SUCCESS_LOAD_COMMON_BUNDLE = 31

        const val SUB_CODE_SUCCESS_LOAD_ENTRY_BUNDLE = 30

        // 校验失败 34
        const val SUB_CODE_DOWNGRADE_BUNDLE_SUCCESS_LOAD_ENTRY_BUNDLE_VERIFY_ERROR = 34

        // 下载失败 33
        const val SUB_CODE_DOWNGRADE_BUNDLE_SUCCESS_LOAD_ENTRY_BUNDLE_DOWNLOAD_ERROR = 33

        // 返回的包已经过期了 35
        const val SUB_CODE_DOWNGRADE_BUNDLE_SUCCESS_LOAD_ENTRY_BUNDLE_TIMESTAMP_EXPIRED = 35

        /**
         * 降级到webView
         */
        const val MAIN_CODE_FAIL_DOWNGRADE_TO_WEB_VIEW = 3

        const val MAIN_CODE_FAIL_LOAD_FAILED = 4
    }
}
