package com.tencent.qqmusiclite.business.pay

import android.text.TextUtils
import app.di.UseCaseProvider
import app.order.dto.CheckOrderStatusDTO
import app.order.dto.CreateOrderDTO
import app.order.dto.OrderPayload
import app.order.dto.RetryInterceptor
import app.order.dto.UserCollectionDTO
import app.order.dto.UserVipResponse
import app.music.base.ApiConfig
import app.music.base.config.url.UrlConfig
import com.google.gson.Gson
import com.tencent.mtt.hippy.utils.MD5Utils
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiclite.api.QQMusicSDK
import h.e.b.a.c_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import r.d0
import r.f0
import r.o_2
import r.w
import r.z
import java.util.TreeMap
import java.util.concurrent.TimeUnit

object PayRepo {

    private const val TAG = "PayRepo"
    private const val E_NO_DATA = "NO DATA"

    init {
        ApiConfig.enabled = QQMusicSDK.isDebug()
    }

    val httpClient: d0 = d0.b_2().also { builder ->
        builder.j(20L, TimeUnit.SECONDS)
        builder.l(20L, TimeUnit.SECONDS)
        builder.e(20L, TimeUnit.SECONDS)
        builder.f(o_2(32, 5L, TimeUnit.MINUTES))
        builder.a(RetryInterceptor())
    }.b()

    val gson = Gson()

    suspend fun getUserCollection(): OrderPayload = withContext(Dispatchers.IO) {
        val accessToken = UseCaseProvider.wxDispatcher.followSingerList.getAccessToken()
        val unionId = UseCaseProvider.wxDispatcher.followSingerList.getUnionId()
        if (TextUtils.isEmpty(unionId)) {
            MLog.e(TAG, "UnionId is empty when getUserCollection")
            return@withContext OrderPayload(-1, "UnionId is empty", JSONObject())
        }
        val url = UrlConfig.getUrl("PARAM_CHECK_USER_COLLECT")
        val r = f0.a()
        val u = z.r(url)?.p()
        u?.c("access_token", accessToken)
        u?.c("union_id", unionId)

        // Sign the parameters sorted by key as "k=v&k=v"
        val map = TreeMap<String, String>()
        map["union_id"] = unionId
        map["access_token"] = accessToken
        val baseValues = c_2.c("&").f("=").e(map)
        val sign = MD5Utils.getMD5(baseValues).lowercase()


        u?.c("params_sign", sign)

        r.m(u?.d())

        val response = httpClient.b(r.b()).z() ?: throw Exception(E_NO_DATA)

        val res = response.a()?.D()
        MLog.d(TAG, "getUserCollection : $res")
        try {
            val resb = gson.fromJson(res, UserCollectionDTO::class.java)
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

    suspend fun getUserVIP(): OrderPayload = withContext(Dispatchers.IO) {
        val accessToken = UseCaseProvider.wxDispatcher.followSingerList.getAccessToken()
        val unionId = UseCaseProvider.wxDispatcher.followSingerList.getUnionId()
        if (TextUtils.isEmpty(unionId)) {
            MLog.e(TAG, "UnionId is empty when getUserVIP")
            return@withContext OrderPayload(-1, "UnionId is empty", JSONObject())
        }
        val url = UrlConfig.getUrl("PARAM_CHECK_USER_VIP")
        val r = f0.a()
        val u = z.r(url)?.p()
        u?.c("access_token", accessToken)
        u?.c("union_id", unionId)

        // Sign the parameters sorted by key as "k=v&k=v"
        val map = TreeMap<String, String>()
        map["union_id"] = unionId
        map["access_token"] = accessToken
        val baseValues = c_2.c("&").f("=").e(map)
        val sign = MD5Utils.getMD5(baseValues).lowercase()


        u?.c("params_sign", sign)

        r.m(u?.d())

        val response = httpClient.b(r.b()).z() ?: throw Exception(E_NO_DATA)

        val res = response.a()?.D()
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
        val accessToken = UseCaseProvider.wxDispatcher.followSingerList.getAccessToken()
        val unionId = UseCaseProvider.wxDispatcher.followSingerList.getUnionId()
        if (TextUtils.isEmpty(unionId)) {
            MLog.e(TAG, "UnionId is empty when createOrder")
            return@withContext OrderPayload(-1, "UnionId is empty", JSONObject())
        }
        val url = UrlConfig.getUrl("PARAM_CREATE_ORDER")
        val wb_ = w.a()
            .a("union_id", unionId)
            .a("access_token", accessToken)
            .a("music_product", musicProduct)
            .a("price", price.toString())
            .a("month_type", monthType.toString())
        val wb = wb_.b()
        val r = f0.a().l(url).h(wb).b()
        MLog.d(TAG, "createOrder request : ")
        for (i in 0 until wb.k()) {
            // Keep the access token out of the log
            val value = if (wb.i(i) == "access_token") "***" else wb.j(i)
            MLog.d(TAG, "${wb.i(i)}:$value")
        }

        val response = httpClient.b(r).z() ?: throw Exception(E_NO_DATA)
        val res = response.a()?.D()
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


    suspend fun checkOrderStatus(orderId: String): OrderPayload = withContext(Dispatchers.IO) {
        val accessToken = UseCaseProvider.wxDispatcher.followSingerList.getAccessToken()
        val unionId = UseCaseProvider.wxDispatcher.followSingerList.getUnionId()
        if (TextUtils.isEmpty(unionId)) {
            MLog.e(TAG, "UnionId is empty when checkOrderStatus")
            return@withContext OrderPayload(-1, "UnionId is empty", JSONObject())
        }
        val url = UrlConfig.getUrl("PARAM_CHECK_ORDER")
        val r = f0.a()
        val u = z.r(url)?.p()
        u?.c("access_token", accessToken)
        u?.c("union_id", unionId)
        u?.c("order_id", orderId)
        r.m(u?.d())
        val response = httpClient.b(r.b()).z() ?: throw Exception(E_NO_DATA)
        val res = response.a()?.D()
        try {
            val resb = gson.fromJson(res, CheckOrderStatusDTO::class.java)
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

}
