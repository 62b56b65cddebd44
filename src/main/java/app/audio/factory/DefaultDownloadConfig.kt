/*
 * Gives the downloader a configuration made mostly of fixed values: zero for the user id,
 * operator, report percent and both keep-alive settings, empty strings for terminal, QUA and
 * referer, and enableDns114 off. Only the user agent and the version are computed, and the version
 * needs the context to be assigned first.
 */
package app.audio.factory

import android.content.Context
import com.tencent.config.QQMusicConfig
import com.tencent.qqmusic.qzdownloader.module.base.inter.IDownloadConfig
import com.tencent.qqmusiccommon.util.Util4Phone

class DefaultDownloadConfig : IDownloadConfig {
    /**
     * Set by DownloadManager right after construction; reading the version before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var context: Context
    override fun getCurrentUin(): Long {
        return 0
    }

    override fun getOperator(): Int {
        return 0;
    }

    override fun getTerminal(): String {
        return "";
    }

    override fun getQUA(): String {
        return "";
    }

    override fun getUserAgent(): String {
        return QQMusicConfig.getMobileUserAgent();
    }

    override fun getVersion(): String {
        return Util4Phone.getVersionName(context);
    }

    override fun getRefer(): String {
        return "";
    }

    override fun enableDns114(): Boolean {
        return false;
    }

    override fun photoDownloadKeepAliveConfig(): Int {
        return 0
    }

    override fun photoDownloadKeepAliveProxyConfig(): Int {
        return 0
    }

    override fun getReportPercent(): Int {
        return 0;
    }
}
