/*
 * Wraps the MiPay SDK and PayRepo in blocking calls that each return an OrderPayload. The init
 * block configures the SDK when the object is first used. The payment, contract-signing,
 * contract-payment and contract-query methods each fetch a token through MiSDK, pass its access
 * token to TokenManager, build a purchase object, and then suspend until an SDK listener resumes
 * them. Order and membership queries just delegate to PayRepo. Each public method blocks its
 * calling thread in runBlocking until the result arrives.
 */
package com.tencent.qqmusiclite.business.pay

import android.app.Activity
import android.os.Bundle
import app.order.dto.OrderPayload
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusiclite.api.GlobalContext
import com.tencent.qqmusiclite.api.QQMusicSDK
import com.tencent.qqmusiclite.misdk.MiSDK
import com.xiaomi.mipay.core.AppInfo
import com.xiaomi.mipay.core.MiPayConfig
import com.xiaomi.mipay.core.TokenManager
import com.xiaomi.mipay.core.purchase.FeeCodePurchase
import com.xiaomi.mipay.core.purchase.SignContractPurchase
import com.xiaomi.mipay.ui.ContractManager
import com.xiaomi.mipay.ui.MiPaySDK
import com.xiaomi.mipay.ui.PayResultCallback
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONException
import org.json.JSONObject

object PayManager {
    /**
     * Runs once, on first access to PayManager, so log and test flags are set before init and
     * before any later SDK call. Both follow QQMusicSDK.isDebug.
     */
    init {
        MiPayConfig.setPrintLog(QQMusicSDK.isDebug)
        MiPayConfig.setTest(QQMusicSDK.isDebug)

        val appInfo = AppInfo()
        appInfo.setWxAppId(QQMusicSDK.wxAppId)
        MiPaySDK.getInstance().init(UtilContext.getApp(), GlobalContext.getMusicContext().appId.toString(), GlobalContext.getMusicContext().appKey, appInfo)
    }

    /**
     * Resumes the payment suspension exactly once. Success gives code 0 with an empty JSON object.
     * Failure gives -1 with {"code","msg"} from the SDK. The callback bundle is ignored in both
     * cases.
     */
    private class PayResultListener(continuation: CancellableContinuation<OrderPayload>) : PayResultCallback {
        private val continuation = continuation

        override fun onSuccess(bundle: Bundle) {
            continuation.resume(OrderPayload(0, "success", JSONObject()))
        }

        override fun onFailed(errorCode: Int, errorMessage: String, bundle: Bundle) {
            val ret = JSONObject()
            ret.put("code", errorCode)
            ret.put("msg", errorMessage)
            continuation.resume(OrderPayload(-1, "支付失败", ret))
        }
    }

    /**
     * Used only by queryContractState. It differs from ContractListenerB only in the failure
     * message.
     */
    private class ContractListenerA(continuation: CancellableContinuation<OrderPayload>) : ContractManager.IContractListener {
        private val continuation = continuation

        override fun onSuccess(bundle: Bundle) {
            continuation.resume(OrderPayload(0, "success", JSONObject()))
        }

        override fun onFailed(errorCode: Int, errorMessage: String, bundle: Bundle) {
            val ret = JSONObject()
            ret.put("code", errorCode)
            ret.put("msg", errorMessage)
            continuation.resume(OrderPayload(-1, "查询失败", ret))
        }
    }

    /**
     * Used only by signContract2, so failures carry the signing message.
     */
    private class ContractListenerB(continuation: CancellableContinuation<OrderPayload>) : ContractManager.IContractListener {
        private val continuation = continuation

        override fun onSuccess(bundle: Bundle) {
            continuation.resume(OrderPayload(0, "success", JSONObject()))
        }

        override fun onFailed(errorCode: Int, errorMessage: String, bundle: Bundle) {
            val ret = JSONObject()
            ret.put("code", errorCode)
            ret.put("msg", errorMessage)
            continuation.resume(OrderPayload(-1, "签约失败", ret))
        }
    }

    /**
     * Returns null when WeChat is installed, so callers go on. Otherwise it returns a finished -1
     * payload with code 3068 that callers return unchanged. Only startPay and startContractPay run
     * this check.
     */
    private fun checkWeChatInstalled(): OrderPayload? {
        // 是否有微信应用
        return if (!GlobalContext.api.isWXAppInstalled) {
            MLog.d("PayManager", "wx not install")
            val ret = JSONObject()
            ret.put("code", 3068)
            ret.put("msg", "请先安装微信客户端")
            OrderPayload(-1, "请先安装微信客户端", ret)
        } else {
            null
        }
    }

    /**
     * Each query wrapper blocks until PayRepo's suspend call returns and passes its payload
     * through untouched.
     */
    fun getUserVIP(): OrderPayload = runBlocking {
        // 查询用户会员状态
        return@runBlocking PayRepo.getUserVIP()
    }

    fun getUserCollection(): OrderPayload = runBlocking {
        return@runBlocking PayRepo.getUserCollection()
    }

    fun checkOrder(orderId: String): OrderPayload = runBlocking {
        return@runBlocking PayRepo.checkOrderStatus(orderId)
    }

    fun createOrder(miProduct: String, goodId: Int, payType: Int): OrderPayload = runBlocking {
        // 创建订单
        return@runBlocking PayRepo.createOrder(miProduct, goodId, payType)
    }

    /**
     * Steps run in a fixed order: WeChat check, service token, TokenManager update, purchase
     * build, then the suspended wxPay call. Each early exit returns a -1 payload without reaching
     * the SDK. cpUserInfo must parse as a JSON object, because a parse failure is thrown out of
     * this method; only the two put calls are caught.
     */
    fun startPay(activity: Activity, orderId: String, price: String, prodId: String, cpUserInfo: String): OrderPayload = runBlocking {
        // 是否有微信应用
        val resWx = checkWeChatInstalled()
        if (resWx != null) {
            return@runBlocking resWx
        }

        // 获取小米ServiceToken
        val resMi = MiSDK.getMiServiceToken()
        if (!resMi.isSuccess) {
            val ret = JSONObject()
            ret.put("code", resMi.error.code)
            ret.put("msg", resMi.error.msg)
            return@runBlocking OrderPayload(-1, "获取小米ServiceToken失败", ret)
        }
        MLog.d("PayManager", "start pay")

        // 更新Token
        TokenManager.updateToken("-1", "-1", resMi.data!!.accessToken)

        // 发起支付
        val purchase = FeeCodePurchase()
        purchase.setCpOrderId(orderId)      // CP订单号
        purchase.setChargeCode(prodId)  // 商品Id
        purchase.setUnionId(resMi.data!!.unionId)
        purchase.setAccessToken(resMi.data!!.accessToken)
        // For example, cpUserInfo "{}" is sent as {"Uuid":serviceToken,"unionId":unionId}. Any
        // existing keys with those names are overwritten.
        val userInfo = JSONObject(cpUserInfo)
        try {
            userInfo.put("Uuid", resMi.data!!.serviceToken)
            userInfo.put("unionId", resMi.data!!.unionId)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        purchase.setCpUserInfo(userInfo.toString())
        purchase.setFeeValue(price)
        purchase.setOpenId("-1")
        // "WXAPP" here, while the contract flows use "WXCONTRACTAPP", or "ALIV2CONTRACT" for the
        // query.
        purchase.setAssignPayment("WXAPP")
        return@runBlocking wxPay2(activity, purchase)
    }

    /**
     * Suspends until PayResultListener resumes the continuation. Because the enclosing runBlocking
     * is never cancelled, the caller waits for an SDK callback.
     */
    private suspend fun wxPay2(activity: Activity, purchase: FeeCodePurchase): OrderPayload = suspendCancellableCoroutine { continuation ->
        MiPaySDK.getInstance().wxPay(activity, purchase, PayResultListener(continuation))
    }

    /**
     * No WeChat check here. isUpgrade is passed to setSign, and cpUserInfo is sent as given,
     * without the token fields that startPay adds.
     */
    @Suppress("SameParameterValue")
    fun startContract(activity: Activity, isUpgrade: Boolean, cpUserInfo: String, prodId: String): OrderPayload = runBlocking {
        // 获取小米AccessToken
        val resMi = MiSDK.getAccessToken()
        if (!resMi.isSuccess) {
            val ret = JSONObject()
            ret.put("code", resMi.error.code)
            ret.put("msg", resMi.error.msg)
            return@runBlocking OrderPayload(-1, "获取小米AccessToken失败", ret)
        }

        // 更新Token
        TokenManager.updateToken("-1", "-1", resMi.data!!.accessToken)

        // 发起签约
        val purchase = SignContractPurchase()
        purchase.setUnionId(resMi.data!!.unionId)
        purchase.setAccessToken(resMi.data!!.accessToken)
        purchase.setOpenId("-1")
        purchase.setSign(isUpgrade)
        purchase.setChargeCode(prodId)
        purchase.setCpUserInfo(cpUserInfo)
        purchase.setAssignPayment("WXCONTRACTAPP")
        return@runBlocking signContract2(activity, purchase)
    }

    /**
     * Same suspension pattern as wxPay2, resumed by ContractListenerB.
     */
    private suspend fun signContract2(activity: Activity, purchase: SignContractPurchase): OrderPayload = suspendCancellableCoroutine { continuation ->
        MiPaySDK.getInstance().signContract(activity, purchase, ContractListenerB(continuation))
    }

    /**
     * Mirrors startPay with three differences: it uses getAccessToken, it leaves cpUserInfo
     * unchanged, and it sets "WXCONTRACTAPP". It reuses wxPay2, so results come through
     * PayResultListener.
     */
    fun startContractPay(activity: Activity, orderId: String, cpUserInfo: String, prodId: String, price: String): OrderPayload = runBlocking {
        // 是否有微信应用
        val resWx = checkWeChatInstalled()
        if (resWx != null) {
            return@runBlocking resWx
        }

        // 获取小米AccessToken
        val resMi = MiSDK.getAccessToken()
        if (!resMi.isSuccess) {
            val ret = JSONObject()
            ret.put("code", resMi.error.code)
            ret.put("msg", resMi.error.msg)
            return@runBlocking OrderPayload(-1, "获取小米AccessToken失败", ret)
        }

        // 更新Token
        TokenManager.updateToken("-1", "-1", resMi.data!!.accessToken)

        // 发起支付
        val purchase = FeeCodePurchase()
        purchase.setCpOrderId(orderId)      // CP订单号
        purchase.setUnionId(resMi.data!!.unionId)
        purchase.setAccessToken(resMi.data!!.accessToken)
        purchase.setChargeCode(prodId)  // 商品Id
        purchase.setCpUserInfo(cpUserInfo)
        purchase.setFeeValue(price)
        purchase.setOpenId("-1")
        purchase.setAssignPayment("WXCONTRACTAPP")
        return@runBlocking wxPay2(activity, purchase)
    }

    /**
     * Needs no WeChat check and no product. The charge code is fixed at "-1", and the query runs
     * over "ALIV2CONTRACT".
     */
    fun queryContractState(activity: Activity): OrderPayload = runBlocking {
        // 获取小米AccessToken
        val resMi = MiSDK.getAccessToken()
        if (!resMi.isSuccess) {
            val ret = JSONObject()
            ret.put("code", resMi.error.code)
            ret.put("msg", resMi.error.msg)
            return@runBlocking OrderPayload(-1, "获取小米AccessToken失败", ret)
        }

        // 更新Token
        TokenManager.updateToken("-1", "-1", resMi.data!!.accessToken)

        // 发起查询
        val purchase = SignContractPurchase()
        purchase.setUnionId(resMi.data!!.unionId)
        purchase.setAccessToken(resMi.data!!.accessToken)
        purchase.setOpenId("-1")
        purchase.setChargeCode("-1")
        purchase.setAssignPayment("ALIV2CONTRACT")
        return@runBlocking queryContractStatus2(activity, purchase)
    }

    /**
     * Resumed by ContractListenerA, so a failed query reports the query-failure message with the
     * SDK's code and message.
     */
    private suspend fun queryContractStatus2(activity: Activity, purchase: SignContractPurchase): OrderPayload = suspendCancellableCoroutine { continuation ->
        MiPaySDK.getInstance().queryContractStatus(activity, purchase, ContractListenerA(continuation))
    }
}
