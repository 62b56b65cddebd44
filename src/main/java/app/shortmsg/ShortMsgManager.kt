/*
 * Adds the wnsWid value from MusicPreferences, as a string, to a short message's extras under the
 * key wid; any exception is logged and swallowed.
 */
package app.shortmsg

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.appconfig.MusicPreferences

import java.lang.ref.WeakReference

object ShortMsgManager {

    private val weakRefs = ArrayList<WeakReference<Any>>()

    /**
     * 发送短消息并附带 wid，出错时只记录日志
     */
    fun sendShortMsg(msg: ShortMsg) {
        try {
            val wid = "wid" to MusicPreferences.getInstance().wnsWid.toString()
            msg.short_msg.extras += wid
        } catch (ignore: Exception) {
            MLog.e("ShortMsgManager", "", ignore)
        }
    }


}
