package com.tencent.qqmusic.login.business

/**
 * Receives the login module's log lines (see [LoginInterface.setLogPrinter]); level 1 info,
 * 2 debug, 3 error, as [RLog] passes them.
 */
interface LogPrinter {
    fun print(level: Int, tag: String, content: String)
}
