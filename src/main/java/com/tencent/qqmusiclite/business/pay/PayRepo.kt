/*
 * Talks to an order and payment backend over HTTP on the IO dispatcher and turns each parsed reply
 * into an OrderPayload of status, message and JSON data. Each of the four suspend functions reads
 * an access token and union id from the combined account manager, returns status -1 at once when
 * the union id is empty, and builds a request from a URL looked up in UrlConfig. The request runs
 * synchronously on the shared httpClient, and Gson maps the reply into a DTO whose data is turned
 * back into a JSONObject. The two user queries sign their parameters, order creation posts a form,
 * and order checking sends plain query parameters.
 */
package com.tencent.qqmusiclite.business.pay

import android.text.TextUtils
import app.di.UseCaseProvider
import app.order.dto.CheckOrderStatusDTO
import app.order.dto.CreateOrderDTO
import app.order.dto.OrderPayload
import app.order.dto.RetryInterceptor
import app.order.dto.UserColectionDTO
import app.order.dto.UserVipResponse
import app.music.base.ApiConfig
import app.music.base.config.url.UrlConfig
import com.google.gson.Gson
import com.tencent.mtt.hippy.utils.MD5Utils
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiclite.api.QQMusicSDK
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import okhttp3.ConnectionPool
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.TreeMap
import java.util.concurrent.TimeUnit

object PayRepo {

    private const val TAG = "PayRepo"
    private const val E_NO_DATA = "NO DATA"

    /**
     * Runs once, on first access to PayRepo, so ApiConfig.enabled follows the SDK debug flag
     * before any request is built here.
     */
    init {
        ApiConfig.enabled = QQMusicSDK.isDebug
    }

    /**
     * One client is shared by all four calls: 20-second read, write and connect timeouts, and a
     * pool keeping up to 32 idle connections for 5 minutes.
     */
    val httpClient: OkHttpClient = OkHttpClient.Builder().also { builder ->
        builder.readTimeout(20L, TimeUnit.SECONDS)
        builder.writeTimeout(20L, TimeUnit.SECONDS)
        builder.connectTimeout(20L, TimeUnit.SECONDS)
        builder.connectionPool(ConnectionPool(32, 5L, TimeUnit.MINUTES))
        builder.addInterceptor(RetryInterceptor())
    }.build()

    val gson = Gson()

    suspend fun getUserCollection(): OrderPayload = withContext(Dispatchers.IO) {
        val accessToken = UseCaseProvider.wxDispatcher.combinedAccountManager.getAccessToken()
        val unionId = UseCaseProvider.wxDispatcher.combinedAccountManager.getUnionId()
        // Only the union id is checked; an empty access token is still sent.
        if (TextUtils.isEmpty(unionId)) {
            MLog.e(TAG, "UnionId is empty when getUserCollection")
            return@withContext OrderPayload(-1, "UnionId is empty", JSONObject())
        }
        val url = UrlConfig.getUrl("PARAM_CHECK_USER_COLLECT")
        val r = Request.Builder()
        val u = url?.toHttpUrlOrNull()?.newBuilder()
        u?.addQueryParameter("access_token", accessToken)
        u?.addQueryParameter("union_id", unionId)

        // Sign the parameters sorted by key as "k=v&k=v"
        val map = TreeMap<String, String>()
        map["union_id"] = unionId
        map["access_token"] = accessToken
        // The TreeMap orders keys alphabetically, so access_token always comes first whatever the
        // insertion order. For a token "t" and union id "u" the signed string is
        // "access_token=t&union_id=u", and its MD5 hex is lowercased.
        val baseValues = map.entries.joinToString("&") { "${it.key}=${it.value}" }
        val sign = MD5Utils.getMD5(baseValues).lowercase()


        // The signature itself is not part of the signed string. The query values are encoded by
        // HttpUrl, while the signed string uses the raw values.
        u?.addQueryParameter("params_sign", sign)

        u?.build()?.let { r.url(it) }

        // IOExceptions from execute are not caught here; they propagate to the caller rather than
        // becoming a -1 payload.
        val response = httpClient.newCall(r.build()).execute() ?: throw Exception(E_NO_DATA)

        // A missing body gives a null string. Gson then yields a null DTO, and the resulting
        // NullPointerException lands in the catch below.
        val res = response.body?.string()
        MLog.d(TAG, "getUserCollection : $res")
        try {
            val resb = gson.fromJson(res, UserColectionDTO::class.java)
            var jo = JSONObject()
            // Re-serializing data through Gson and parsing it with org.json gives callers a
            // JSONObject. If data serializes to something other than a JSON object, the
            // constructor throws and the catch returns -1.
            if (resb.data != null) {
                val jos = gson.toJson(resb.data)
                jo = JSONObject(jos)
            }
            // A missing status makes !! throw, which the catch turns into status -1 with the raw
            // body as the message.
            return@withContext OrderPayload(resb.status!!, resb.msg, jo)
        } catch (e: Exception) {
            e.printStackTrace()
            return@withContext OrderPayload(-1, res, JSONObject())
        }


    }

    /**
     * Follows the same steps as getUserCollection, but uses a different URL key and parses into
     * UserVipResponse.
     */
    suspend fun getUserVIP(): OrderPayload = withContext(Dispatchers.IO) {
        val accessToken = UseCaseProvider.wxDispatcher.combinedAccountManager.getAccessToken()
        val unionId = UseCaseProvider.wxDispatcher.combinedAccountManager.getUnionId()
        if (TextUtils.isEmpty(unionId)) {
            MLog.e(TAG, "UnionId is empty when getUserVIP")
            return@withContext OrderPayload(-1, "UnionId is empty", JSONObject())
        }
        val url = UrlConfig.getUrl("PARAM_CHECK_USER_VIP")
        val r = Request.Builder()
        val u = url?.toHttpUrlOrNull()?.newBuilder()
        u?.addQueryParameter("access_token", accessToken)
        u?.addQueryParameter("union_id", unionId)

        // Sign the parameters sorted by key as "k=v&k=v"
        val map = TreeMap<String, String>()
        map["union_id"] = unionId
        map["access_token"] = accessToken
        val baseValues = map.entries.joinToString("&") { "${it.key}=${it.value}" }
        val sign = MD5Utils.getMD5(baseValues).lowercase()


        u?.addQueryParameter("params_sign", sign)

        u?.build()?.let { r.url(it) }

        val response = httpClient.newCall(r.build()).execute() ?: throw Exception(E_NO_DATA)

        val res = response.body?.string()
        MLog.d(TAG, "getUserVIP : $res")
        try {
            val resb = gson.fromJson(res, UserVipResponse::class.java)
            var jo = JSONObject()
            if (resb.data != null) {
                val jos = gson.toJson(resb.data)
                jo = JSONObject(jos)
            }
            return@withContext OrderPayload(resb.status!!, resb.msg, jo)
        } catch (e: Exception) {
            e.printStackTrace()
            return@withContext OrderPayload(-1, res, JSONObject())
        }


    }

    suspend fun createOrder(musicProduct: String, price: Int, monthType: Int): OrderPayload = withContext(Dispatchers.IO) {
        val accessToken = UseCaseProvider.wxDispatcher.combinedAccountManager.getAccessToken()
        val unionId = UseCaseProvider.wxDispatcher.combinedAccountManager.getUnionId()
        if (TextUtils.isEmpty(unionId)) {
            MLog.e(TAG, "UnionId is empty when createOrder")
            return@withContext OrderPayload(-1, "UnionId is empty", JSONObject())
        }
        val url = UrlConfig.getUrl("PARAM_CREATE_ORDER")
        // Parameters go in a POST form body rather than the query. The numbers are sent as decimal
        // strings, so price 1500 becomes "1500".
        val wb_ = FormBody.Builder()
            .add("union_id", unionId)
            .add("access_token", accessToken)
            .add("music_product", musicProduct)
            .add("price", price.toString())
            .add("month_type", monthType.toString())
        val wb = wb_.build()
        val r = Request.Builder().url(url).post(wb).build()
        MLog.d(TAG, "createOrder request : ")
        // Logs each form field by index in the order they were added.
        for (i in 0 until wb.size) {
            // Keep the access token out of the log
            val value = if (wb.name(i) == "access_token") "***" else wb.value(i)
            MLog.d(TAG, "${wb.name(i)}:$value")
        }

        val response = httpClient.newCall(r).execute() ?: throw Exception(E_NO_DATA)
        val res = response.body?.string()
        MLog.d(TAG, "createOrder response : $res")
        try {
            val resb = gson.fromJson(res, CreateOrderDTO::class.java)
            // A status of 1 is reported as 0
            var status = resb.status!!
            if (status == 1) {
                status = 0
            }

            var jo = JSONObject()
            if (resb.data != null) {
                val jos = gson.toJson(resb.data)
                jo = JSONObject(jos)
            }
            return@withContext OrderPayload(status, resb.msg, jo)
        } catch (e: Exception) {
            e.printStackTrace()
            return@withContext OrderPayload(-1, res, JSONObject())
        }
    }


    /**
     * Unlike the two user queries, this request carries no params_sign, and its response body is
     * not logged.
     */
    suspend fun checkOrderStatus(orderId: String): OrderPayload = withContext(Dispatchers.IO) {
        val accessToken = UseCaseProvider.wxDispatcher.combinedAccountManager.getAccessToken()
        val unionId = UseCaseProvider.wxDispatcher.combinedAccountManager.getUnionId()
        if (TextUtils.isEmpty(unionId)) {
            MLog.e(TAG, "UnionId is empty when checkOrderStatus")
            return@withContext OrderPayload(-1, "UnionId is empty", JSONObject())
        }
        val url = UrlConfig.getUrl("PARAM_CHECK_ORDER")
        val r = Request.Builder()
        val u = url?.toHttpUrlOrNull()?.newBuilder()
        u?.addQueryParameter("access_token", accessToken)
        u?.addQueryParameter("union_id", unionId)
        // The order id is added as a third query parameter, next to the same access token and
        // union id.
        u?.addQueryParameter("order_id", orderId)
        u?.build()?.let { r.url(it) }
        val response = httpClient.newCall(r.build()).execute() ?: throw Exception(E_NO_DATA)
        val res = response.body?.string()
        try {
            val resb = gson.fromJson(res, CheckOrderStatusDTO::class.java)
            // A status of 1 is reported as 0
            var status = resb.status!!
            // Uses the same 1-to-0 status remapping as createOrder, so both order calls report
            // status the same way.
            if (status == 1) {
                status = 0
            }

            var jo = JSONObject()
            if (resb.data != null) {
                val jos = gson.toJson(resb.data)
                jo = JSONObject(jos)
            }
            return@withContext OrderPayload(status, resb.msg, jo)
        } catch (e: Exception) {
            e.printStackTrace()
            return@withContext OrderPayload(-1, res, JSONObject())
        }

    }

}
