/*
 * Identifies the app that a superset report comes from, by id, names and account source. config
 * always returns LiteReport, so XMReport is used only if built directly.
 */
package com.tencent.qqmusiccommon.statistics.superset.manager

import app.di.UseCaseProvider
import com.tencent.qqmusiclite.manager.CombinedAccountManager

sealed class AppReport {

    abstract val appId: String

    abstract val appName: String

    abstract val appNameEn: String

    abstract val accountSource: String

    internal class XMReport : AppReport() {
        override val appId: String
            get() = "xiaomimusicexpress"
        override val appName: String
            get() = "Q音小米极速版"
        override val appNameEn: String
            get() = "xiaomimusicexpress"
        override val accountSource: String
            get() = "0"
    }

    internal class LiteReport : AppReport() {

        /**
         * The account manager is fetched once, when the report object is constructed.
         */
        private val accountManager: CombinedAccountManager =
            UseCaseProvider.wxDispatcher.combinedAccountManager

        override val appId: String
            get() = "qqmusiclite"
        override val appName: String
            get() = "QQ音乐简洁版"
        override val appNameEn: String
            get() = "qqmusic_lite"
        /**
         * Only WeChat login gives "1", and WeChat plus QQ gives "2". No WeChat login gives "0",
         * even when QQ is logged in.
         */
        override val accountSource: String
            get() = if (accountManager.isWxLoggedIn()) {
                if (accountManager.isQqLoggedIn()) "2" else "1"
            } else {
                "0"
            }

    }

    companion object {
        fun config(): AppReport = LiteReport()

    }

}
