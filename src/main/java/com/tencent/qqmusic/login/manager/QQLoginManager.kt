package com.tencent.qqmusic.login.manager

import com.tencent.qqmusic.login.business.RLog

/**
* 返回判断是否为空
 * @param info 需要判断的值
 * @param default 默认值，空值，或空的时候返回这个值
 */
internal fun getNullOrEmpty(info: String?, default: String): String {
    // An empty string is treated like null. Both return default and log.
    if (info == null || info.isEmpty()) {
        RLog.i("String", "isNullOrEmpty")
        return default
    }
    return info
}
