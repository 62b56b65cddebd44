/*
 * Builds and parses the XML protocol for smart search suggestions. getXmlRequest puts the key in
 * an info1 element of a type-227 page request and packs it with the app context. parse decrypts
 * the reply, reads its item strings and parses each one into its info text.
 */
package com.tencent.qqmusiclite.network.searchSmart

import com.tencent.qqmusic.data.find.searchSmart.SearchSmartApi
import com.tencent.qqmusiccommon.util.Util
import com.tencent.qqmusiclite.api.GlobalContext
import com.tencent.qqmusiclite.network.NetPageXmlRequest2
import com.tencent.qqmusiclite.network.XmlProtocolConfig
import java.util.Vector

class SearchSmartApiImpl : SearchSmartApi {
    override fun parse(data: ByteArray?): List<String> {
        val decryptData = Util.decryptData(data)
        val searchSmartRespXml = SearchSmartResultRespXml()
        searchSmartRespXml.parse(decryptData)
        // A missing item list gives an empty result rather than null.
        val items = searchSmartRespXml.items ?: Vector<String>()
        val smartList: MutableList<String> = ArrayList()
        for (i in 0..items.size - 1) {
            val smartItem = items[i]
            // Null items are skipped, so the result can be shorter than the item list.
            if (smartItem != null) {
                val xml = SearchSmartItemRespXml()
                xml.parse(smartItem)
                val info = xml.info
                smartList.add(info)
            }
        }
        return smartList
    }

    private fun pack(value: String): String {
        return XmlProtocolConfig.getXmlPack(GlobalContext.context, value, "", "", "", 0)
    }

    override fun getXmlRequest(key: String): String {
        return NetPageXmlRequest2("227")
            .apply { addRequestXml("info1", key, true) }
            .requestXml
            .let { pack(it) }
    }
}
