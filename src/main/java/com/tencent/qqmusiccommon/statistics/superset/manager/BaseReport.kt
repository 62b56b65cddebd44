/*
 * A report event that collects string fields in data and arbitrary values in extra, then hands
 * itself to SuperSetReporter. Every addValue overload skips keys that Util4Common.isTextEmpty
 * rejects. Numbers are stored as decimal text, and a null string is stored as "". Later calls with
 * the same key overwrite earlier ones.
 */
package com.tencent.qqmusiccommon.statistics.superset.manager

import com.tencent.qqmusic.innovation.common.util.Base64
import com.tencent.qqmusiccommon.util.Util4Common
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset

open class BaseReport(
    val id: String,
    val eventCode: String,
    private var critical: Boolean = false
) {

    /**
     * data is a HashMap, so field order is not kept, while extra keeps insertion order.
     */
    val data = HashMap<String, String>()
    val extra: MutableMap<String, Any> = LinkedHashMap()

    open fun addValue(key: String, value: Long) {
        if (!Util4Common.isTextEmpty(key)) {
            data[key] = value.toString()
        }
    }

    open fun addValue(key: String, value: Int) {
        if (!Util4Common.isTextEmpty(key)) {
            data[key] = value.toString()
        }
    }

    open fun addValue(key: String, value: String?) {
        if (!Util4Common.isTextEmpty(key)) {
            data[key] = value ?: ""
        }
    }

    open fun addValue(key: String, value: String?, utf8: Boolean) {
        if (!Util4Common.isTextEmpty(key)) {
            val valueInner = value ?: ""
            // An empty value, or one with utf8 false, is stored as-is; only a non-empty value with
            // utf8 true is Base64-encoded from its UTF-8 bytes.
            if (valueInner.isNotEmpty() && utf8) {
                var s = ""
                try {
                    s = String(Base64.encode(valueInner.toByteArray(Charset.forName("UTF-8"))), Charset.forName("UTF-8"))
                    data[key] = s
                } catch (e: Exception) {
                    try {
                        s = String(Base64.encode(valueInner.toByteArray(Charset.forName("UTF-8"))), Charsets.UTF_8)
                    } catch (e1: UnsupportedEncodingException) {
                        e1.printStackTrace()
                    }
                    data[key] = s
                }

            } else {
                data[key] = valueInner
            }

        }
    }

    open fun addExtra(key: String, value: Any) {
        extra[key] = value
    }

    open fun addExtra(map: Map<String, Any>?) {
        // A null map is ignored, and its entries overwrite any extras that have the same key.
        map?.entries?.forEach {
            extra[it.key] = it.value
        }
    }

    open fun report() {
        // Any report sent through this method is marked critical first, whatever was given to the
        // constructor.
        critical = true
        SuperSetReporter.report(this, true)
    }

    companion object {
        val KEY_ACTION_ID = "action_id"
        val KEY_ACTION_TYPE = "action_type"
    }

}
