/*
 * Declares the post call that concrete senders implement: a url, a method string, an optional
 * parameter map and an OnLoginResultListener for the result.
 */
package com.tencent.qqmusic.login.business

import com.tencent.qqmusic.login.net.OnLoginResultListener
import java.util.HashMap

/**
 * 发送器抽象类
 */
internal abstract class Sender {

    companion object {

        private const val TAG = "Sender"
    }

    /**
     * post请求
     */
    abstract fun post(
            url: String,//请求链接
        method: String,
            paramsMap: HashMap<String, String>?,//请求参数集合
            listener: OnLoginResultListener
    )

}
