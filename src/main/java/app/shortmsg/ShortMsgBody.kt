package app.shortmsg

import com.tencent.qqmusiccommon.proguard.NoProguard

/**
 * 短消息的消息主体
 */
class ShortMsgBody : NoProguard {
    /**
     * 发送时附加的参数
     */
    val extras = HashMap<String, String>()
}
