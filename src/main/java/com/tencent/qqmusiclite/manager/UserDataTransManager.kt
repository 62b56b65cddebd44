/*
 * Works out whether a signed-in user has collection or VIP data that has not yet been transferred,
 * and publishes the answer on needTransLiveData. checkNeedTransUserData is the entry point: it
 * checks login, then asks the transfer-status use case for the current state. The success callback
 * stores vipTrans and assetTrans and only then calls checkHasThirdUserData. That method reads both
 * flags when it queries PayManager on the IO dispatcher, so the flags must be set first. When the
 * user is signed out, false is published at once and no queries run.
 */
package com.tencent.qqmusiclite.manager

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.di.UseCaseProvider
import com.tencent.config.ChannelConfig
import com.tencent.qqmusic.clean.UseCaseParam
import com.tencent.qqmusic.core.ThirdUserTransStatus
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.usecase.userinfo.GetThirdUserTransStatus
import com.tencent.qqmusiclite.business.pay.PayManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

object UserDataTransManager : ViewModel() {

    private var hasThirdUserData: Boolean = false

    var vipTrans: Boolean = false

    var assetTrans: Boolean = false

    val needTransLiveData = MutableLiveData<Boolean>()

    fun checkHasThirdUserData(): Job {

        // GlobalScope.launch does not make a child of runBlocking, so runBlocking returns the Job
        // as soon as the launch is queued. The caller is not blocked by the network work.
        return runBlocking {
            GlobalScope.launch(Dispatchers.IO) {
                try {
                    val pay = PayManager
                    val userColle = pay.getUserCollection()
                    val userVIP = pay.getUserVIP()
                    var hasUserCollection = false
                    var hasUserVIP = false

                    // A payload without "has_data" leaves the flag false, so a missing key counts
                    // as no data.
                    if (userColle.payload.has("has_data")) {
                        hasUserCollection = userColle.payload.getBoolean("has_data")
                    }
                    if (userVIP.payload.has("has_data")) {
                        hasUserVIP = userVIP.payload.getBoolean("has_data")
                    }

                    MLog.d(
                        "UserDataTransManager",
                        "cheekHasThirdUserData:hasUserCollection = $hasUserCollection, hasUserVIP = $hasUserVIP"
                    )
                    // Set whenever either kind of data exists, whatever its transfer state.
                    // Example: collection data exists with assetTrans true, and there is no VIP
                    // data, so the posted value is false. With VIP data, vipTrans false and a
                    // phone channel, it is true.
                    hasThirdUserData = hasUserCollection || hasUserVIP
                    // A transfer is needed only on phones, for data that has not been transferred yet
                    needTransLiveData.postValue(
                        (((assetTrans.not() && hasUserCollection) || (vipTrans.not() && hasUserVIP)) && ChannelConfig.isPhone()))
                } catch (exception: Exception) {
                    // On any failure nothing is posted, so observers keep their previous value.
                    MLog.e("UserDataTransManager", "retry", exception)
                }
            }
        }
    }

    fun checkNeedTransUserData() {
        val wxDispatcher = UseCaseProvider.wxDispatcher
        val manger = wxDispatcher.getCombinedAccountManager()
        viewModelScope.launch {
            MLog.d(
                "UserDataTransManager",
                "isLogin:" + manger.checkLoginInBackground()
            )
            // Transfer statuses are fetched only for a signed-in user.
            if (manger.checkLoginInBackground()) {
                val getThirdUserTransStatus = UseCaseProvider.thirdUserTransStatus
                // The callback is attached before invoke so that the result has somewhere to go.
                getThirdUserTransStatus.callback = object : GetThirdUserTransStatus.Callback {
                    override fun onSuccess(status: ThirdUserTransStatus) {
                        MLog.d(
                            "UserDataTransManager",
                            "isAssetTrans = ${status.isAssetTrans}, isVIPTrans = ${status.isVIPTrans}",
                        )
                        vipTrans = status.isVIPTrans
                        assetTrans = status.isAssetTrans

                        checkHasThirdUserData()
                    }

                    // Errors post nothing and leave vipTrans and assetTrans at their earlier
                    // values.
                    override fun onError(error: Throwable) {
                    }

                }
                getThirdUserTransStatus.invoke(object : UseCaseParam {

                })
            } else {
                // viewModelScope runs on the main dispatcher, so the value can be set directly
                // instead of posted.
                needTransLiveData.value = false
                vipTrans = false
            }
        }
    }

}
