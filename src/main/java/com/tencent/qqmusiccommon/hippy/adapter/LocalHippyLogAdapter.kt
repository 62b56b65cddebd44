/*
 * Sends Hippy log messages to MLog at info level, with the tag prefixed by "[HippyLog]", but only
 * when showLog is true or CgiUtil reports debug; init and upload do nothing.
 */
package com.tencent.qqmusiccommon.hippy.adapter

import com.tencent.mtt.hippy.adapter.HippyLogAdapter
import com.tencent.mtt.hippy.adapter.HippyLogAdapter.callBack
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.appconfig.extra.CgiUtil

class LocalHippyLogAdapter(val showLog: Boolean) : HippyLogAdapter {
    override fun init(level: Int, value: String?) {
    }

    override fun log(tag: String?, msg: String?) {
        if (showLog || CgiUtil.isDebug()) {
            MLog.i("[HippyLog] $tag", msg)
        }
    }

    override fun upload(callback: callBack?) {

    }
}
