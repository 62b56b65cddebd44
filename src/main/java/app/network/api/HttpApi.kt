package app.network.api

import com.google.gson.Gson
import r.b0
import r.d0

class HttpApi(private val client: d0, private val gson: Gson) {
    companion object {
        /**
         * Built once and shared by every HttpApi instance.
         */
        val JSON_MEDIA_TYPE: b0 = b0.d("application/json")
    }
}
