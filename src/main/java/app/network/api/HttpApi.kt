/*
 * Holds an OkHttp client and a Gson instance, and shares one application/json media type parsed
 * once for the class.
 */
package app.network.api

import com.google.gson.Gson
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient

class HttpApi(private val client: OkHttpClient, private val gson: Gson) {
    companion object {
        val JSON_MEDIA_TYPE: MediaType = "application/json".toMediaType()
    }
}
