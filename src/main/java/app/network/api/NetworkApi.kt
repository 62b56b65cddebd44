/*
 * Holds a network engine and a Gson instance; the companion object is empty.
 */
package app.network.api

import com.google.gson.Gson
import com.tencent.qqmusic.network.INetworkEngine

class NetworkApi(private val network: INetworkEngine, private val gson: Gson) {

    companion object

}
