/*
 * Receives a WeChat open SDK BaseResp through onResp, which returns a Boolean.
 */
package app.settings.client

import com.tencent.mm.opensdk.modelbase.BaseResp

/**
 * WeChatResponseListener
 *
 */
interface WxResponseListener {
    fun onResp(resp: BaseResp): Boolean
}
