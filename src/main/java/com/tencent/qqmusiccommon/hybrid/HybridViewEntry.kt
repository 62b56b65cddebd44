/*
 * Describes which page a hybrid view opens: a Hippy bundle entry with parameters, a web URL, or
 * both. It travels between components as a Parcelable. The chainable setters fill related fields
 * together. Setting an entry fills an empty web page with the latest downgrade URL, a local bundle
 * path can supply the entry, and parameters are kept as both a Bundle and a JSON string.
 * homePageUrl chooses the Hippy URL whenever an entry is set and falls back to the web page
 * otherwise.
 */
package com.tencent.qqmusiccommon.hybrid

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import com.tencent.qqmusiccommon.hippy.pkg.HippyBundleManager
import com.tencent.qqmusiccommon.hippy.utils.HippyConverter
import com.tencent.qqmusiccommon.hippy.utils.HippyLocalBundleUtils
import com.tencent.qqmusiccommon.util.Util
import java.net.URLEncoder

class HybridViewEntry() : Parcelable {
    companion object {
        const val TAG = "HybridViewEntry"
        const val HIPPY_URL_PREFIX = "qqmusic-hippy://qq.com/"

        @JvmField
        val CREATOR: Parcelable.Creator<HybridViewEntry> =
            object : Parcelable.Creator<HybridViewEntry> {
                override fun createFromParcel(parcel: Parcel) = HybridViewEntry(parcel)

                override fun newArray(size: Int) = arrayOfNulls<HybridViewEntry>(size)
            }
    }

    /**
     * Hippy首页
     */
    var hippyPageEntry: String = ""

    /**
     * Hippy额外保留参数
     */
    var hippyParams: Bundle = Bundle.EMPTY
    /**
     * JSON form of hippyParams, kept in step by both parameter setters; homePageUrl encodes this
     * string, not the Bundle.
     */
    var hippyParamsString: String = ""

    /**
     * Web首页
     */
    var webHomePage: String = ""

    var hippyLocalBundlePath: String = ""

    var hippPageId = ""

    /*
     * 支持Hippy本地降级预装包模式
     */
    var hippyPageAllowDowngradeLocalInstance: Boolean = true

    /**
     * Hippy是否处于调试模式
     */
    var hippyDebug = false

    /**
     * 期望加载到的业务包版本号
     */
    var hippyPageExpectedTimestamp = 0L

    /**
     * Both checks can be true at once, since setting an entry may also fill webHomePage with a
     * fallback URL.
     */
    fun supportHippy(): Boolean = hippyPageEntry.isNotEmpty()

    fun supportWeb(): Boolean = webHomePage.isNotEmpty()

    val homePageUrl: String
        get() = if (hippyPageEntry.isNotEmpty()) {
            "$HIPPY_URL_PREFIX$hippyPageEntry${
                if (hippyParams.isEmpty) "" else "?p=" + URLEncoder.encode(
                    hippyParamsString, "UTF-8"
                )
            }"
        } else webHomePage

    /**
     * Reads fields in exactly the order writeToParcel writes them; null strings or bundles fall
     * back to empty values.
     */
    constructor(parcel: Parcel) : this() {
        hippyPageEntry = parcel.readString() ?: ""
        hippyParams = parcel.readBundle(HybridViewEntry::class.java.classLoader) ?: Bundle.EMPTY
        hippyParamsString = parcel.readString() ?: ""
        hippyDebug = parcel.readByte() > 0
        webHomePage = parcel.readString() ?: ""
        hippyLocalBundlePath = parcel.readString() ?: ""
        hippyPageExpectedTimestamp = parcel.readLong()
        hippyPageAllowDowngradeLocalInstance = (parcel.readByte() != 0.toByte())
    }

    fun hippyAllowDowngradeLocalInstance(allow: Boolean): HybridViewEntry {
        hippyPageAllowDowngradeLocalInstance = allow
        return this
    }

    /**
     * The downgrade URL only fills an empty webHomePage, and a later non-empty webHomePage call
     * still overwrites it.
     */
    fun hippyPageEntry(entry: String): HybridViewEntry {
        this.hippyPageEntry = entry
        if (webHomePage.isEmpty()) {
            webHomePage = HippyBundleManager.getLatestDowngradeUrl(entry) ?: ""
        }
        return this
    }

    /**
     * A missing or empty path clears any earlier path. The derived entry is assigned directly, so
     * this path does not fill a downgrade web URL.
     */
    fun hippyLocalBundlePath(path: String): HybridViewEntry {
        if (path.isNotEmpty() && Util.fileExists(path)) {
            this.hippyLocalBundlePath = path
            if (hippyPageEntry.isEmpty()) {
                hippyPageEntry = HippyLocalBundleUtils.getDefaultEntry(path) ?: ""
            }
        } else {
            this.hippyLocalBundlePath = ""
        }
        return this
    }

    /**
     * An empty bundle is ignored and keeps the earlier values; otherwise the JSON string is
     * rebuilt from the bundle.
     */
    fun hippyParams(params: Bundle): HybridViewEntry {
        if (!params.isEmpty) {
            this.hippyParams = params
            hippyParamsString = HippyConverter.convertBundleToJSONString(params)
        }
        return this
    }

    /**
     * Mirrors hippyParams in the other direction: the Bundle is rebuilt from the JSON, and an
     * empty string is ignored.
     */
    fun hippyParamsString(paramsStr: String): HybridViewEntry {
        if (paramsStr.isNotEmpty()) {
            hippyParamsString = paramsStr
            hippyParams = HippyConverter.convertJSONStringToBundle(paramsStr)
        }
        return this
    }

    fun hippyDebug(debug: Boolean): HybridViewEntry {
        hippyDebug = debug
        return this
    }

    fun hippyPageExpectedTimestamp(timestamp: Long): HybridViewEntry {
        hippyPageExpectedTimestamp = timestamp
        return this
    }

    /**
     * An empty url is ignored, so this setter cannot clear the web page.
     */
    fun webHomePage(url: String): HybridViewEntry {
        if (url.isNotEmpty()) {
            webHomePage = url
        }
        return this
    }

    /**
     * Booleans are written as bytes 1 or 0, and the field order must match the parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(hippyPageEntry)
        parcel.writeBundle(hippyParams)
        parcel.writeString(hippyParamsString)
        parcel.writeByte(if (hippyDebug) 1 else 0)
        parcel.writeString(webHomePage)
        parcel.writeString(hippyLocalBundlePath)
        parcel.writeLong(hippyPageExpectedTimestamp)
        parcel.writeByte(if (hippyPageAllowDowngradeLocalInstance) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }
}
