package app.shortmsg

import com.tencent.qqmusiccommon.proguard.NoProguard

/**
 * 短消息
 * @param short_msg 消息主体
 */
data class ShortMsg(
        val short_msg: ShortMsgBody
) : NoProguard
