/*
 * Bridges payment requests from a hybrid web page to PayManager. handleRequest logs the call,
 * takes the callback name from the URL and the most recent activity, then dispatches by method
 * name to one of six handlers. Each handler parses its first string argument as a JSON object and
 * calls PayManager on an IO-dispatched coroutine in GlobalScope. It then passes the payload's
 * code, message and payload through resultOf to sendResult under the same callback name. The page
 * learns outcomes only asynchronously, through that callback, and an activity must exist before
 * any handler is dispatched.
 */
package com.tencent.mobileqq.plugins

import android.app.Activity
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiclite.business.pay.PayManager
import app.hybrid.PluginBase
import com.tencent.qqmusiclite.activity.BaseActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Holds no fields of its own; each request's working state lives in its own coroutine.
 */
class PayPlugin : PluginBase() {
    companion object {
        private const val TAG = "PayPlugin"
    }

    override fun handleRequest(
        url: String?,
        pkgName: String?,
        method: String?,
        vararg args: String
    ): Boolean {
        MLog.d(
            TAG,
            "\nPlugin: $TAG\nurl: $url, \npkgName: $pkgName, method: $method, args: ${args.toList()}"
        )
        // The callback name is resolved once here and handed to whichever handler runs, so every
        // result for this request is sent back under it.
        val callback = PluginBase.getCallbackName(url)
        // The last activity is fetched for every method, even for the two order handlers that
        // never use it, because the other four pass it to PayManager.
        val activity: Activity? = BaseActivity.getLastRef().get()
        // Without an activity no handler is dispatched and nothing is sent to the callback.
        if (activity == null) {
            MLog.e(TAG, "activity == null")
            return false
        }
        // Results reach the page through the callback, so the request itself always reports false.
        when (method) {
            "xiaomiPay" -> xiaomiPay(activity, callback, *args)
            "checkXiaomiContractStatus" -> checkXiaomiContractStatus(activity, callback)
            "xiaomiAutoRenew" -> xiaomiAutoRenew(activity, callback, *args)
            "signXiaomiContract" -> signXiaomiContract(activity, callback, *args)
            "checkXiaomiOrder" -> checkXiaomiOrder(callback, *args)
            "createXiaomiOrder" -> createXiaomiOrder(callback, *args)
        }
        // A method name matching none of the six branches passes through the when without effect
        // and reaches this return.
        return false
    }

    /**
     * Takes no arguments from the page; only the activity is passed to
     * PayManager.queryContractState.
     */
    fun checkXiaomiContractStatus(
        activity: Activity,
        callback: String
    ): Boolean {
        var res = false
        // The PayManager call runs off the main thread on Dispatchers.IO, and GlobalScope binds
        // the work to no activity or plugin lifecycle; the other handlers launch the same way.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val orderPayload =
                    PayManager.queryContractState(activity)
                sendResult(
                    callback,
                    resultOf(
                        orderPayload.code,
                        orderPayload.message,
                        orderPayload.payload
                    )
                )
                res = true
            } catch (ignored: Exception) {
            }
        }
        return res
    }

    fun checkXiaomiOrder(
        callback: String,
        vararg args: String
    ): Boolean {
        var res = false
        GlobalScope.launch(Dispatchers.IO) {
            try {
                // With no argument, nothing is parsed and no result is sent.
                if (args.isNotEmpty()) {
                    val json = JSONObject(args[0])
                    // Only order_id is read from the JSON; any other keys are ignored.
                    val orderId = json.optString("order_id")
                    val orderPayload = PayManager.checkOrder(orderId)
                    sendResult(
                        callback,
                        resultOf(
                            orderPayload.code,
                            orderPayload.message,
                            orderPayload.payload
                        )
                    )
                    res = true
                }
            } catch (ignored: Exception) {
            }
        }
        return res
    }

    fun createXiaomiOrder(
        callback: String,
        vararg args: String
    ): Boolean {
        var res = false
        GlobalScope.launch(Dispatchers.IO) {
            try {
                if (args.isNotEmpty()) {
                    // Malformed JSON makes the JSONObject constructor throw, which ends in the
                    // catch below with nothing sent to the callback.
                    val json = JSONObject(args[0])
                    val miProduct = json.optString("mi_product")
                    // price and month_type are read as ints here, so optInt yields 0 when a key is
                    // missing or not numeric. The pay handlers instead read price as a string.
                    val price = json.optInt("price")
                    val monthType = json.optInt("month_type")
                    val orderPayload =
                        PayManager.createOrder(miProduct, price, monthType)
                    sendResult(
                        callback,
                        resultOf(
                            orderPayload.code,
                            orderPayload.message,
                            orderPayload.payload
                        )
                    )
                    res = true
                }
            } catch (ignored: Exception) {
            }
        }
        return res
    }

    fun signXiaomiContract(
        activity: Activity,
        callback: String,
        vararg args: String
    ): Boolean {
        var res = false
        GlobalScope.launch(Dispatchers.IO) {
            try {
                if (args.isNotEmpty()) {
                    val json = JSONObject(args[0])
                    // action becomes a boolean start-page flag. For example, {"action":1} passes
                    // true to startContract, while 0, 2 or a missing key pass false.
                    val signStartPage = json.optInt("action")
                    val cpUserInfo = json.optString("cpUserInfo")
                    val prodId = json.optString("prod_id")
                    val orderPayload =
                        PayManager.startContract(
                            activity,
                            signStartPage == 1,
                            cpUserInfo,
                            prodId
                        )
                    sendResult(
                        callback,
                        resultOf(orderPayload.code, orderPayload.message, orderPayload.payload)
                    )
                    res = true
                }
            } catch (ignored: Exception) {
            }
        }
        return res
    }

    fun xiaomiAutoRenew(
        activity: Activity,
        callback: String,
        vararg args: String
    ): Boolean {
        var res = false
        GlobalScope.launch(Dispatchers.IO) {
            try {
                if (args.isNotEmpty()) {
                    val json = JSONObject(args[0])
                    val orderId = json.optString("order_id")
                    val price = json.optString("price")
                    val cpUserInfo = json.optString("cpUserInfo")
                    val prodId = json.optString("prod_id")
                    // startContractPay takes cpUserInfo before prodId and puts price last, unlike
                    // startPay below, so a change to either call must keep its own argument order.
                    val orderPayload =
                        PayManager.startContractPay(
                            activity,
                            orderId,
                            cpUserInfo,
                            prodId,
                            price
                        )
                    sendResult(
                        callback,
                        resultOf(orderPayload.code, orderPayload.message, orderPayload.payload)
                    )
                    res = true
                }
            } catch (ignored: Exception) {
            }
        }
        return res
    }

    fun xiaomiPay(
        activity: Activity,
        callback: String,
        vararg args: String
    ): Boolean {
        var res = false
        GlobalScope.launch(Dispatchers.IO) {
            try {
                if (args.isNotEmpty()) {
                    val json = JSONObject(args[0])
                    val orderId = json.optString("order_id")
                    val price = json.optString("price")
                    val prodId = json.optString("prod_id")
                    val cpUserInfo = json.optString("cpUserInfo")
                    // startPay expects orderId, price, prodId, cpUserInfo in that order, with
                    // price passed on as the string received in the JSON.
                    val orderPayload =
                        PayManager.startPay(
                            activity,
                            orderId,
                            price,
                            prodId,
                            cpUserInfo
                        )
                    sendResult(
                        callback,
                        resultOf(
                            orderPayload.code,
                            orderPayload.message,
                            orderPayload.payload
                        )
                    )
                    res = true
                }
            } catch (ignored: Exception) {
            }
        }
        return res
    }
}
