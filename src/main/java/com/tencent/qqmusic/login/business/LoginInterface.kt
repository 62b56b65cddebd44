/*
 * Gives callers one place to configure the login module. The flag and appid setters write straight
 * into LoginConfig's companion fields, and code reads them from there afterwards. No value is
 * checked. The log setters pass a path to both RLog and LoginHelper, and a printer to RLog only.
 */
package com.tencent.qqmusic.login.business

import app.wtlogin.LoginHelper

object LoginInterface {

    /**
     * 设置gray
     * @param gray 是否灰度
     */
    fun setGray(gray: Boolean) {
        LoginConfig.isGray = gray
    }

    /**
     * 设置是否支持SQLite
     */
    fun setSupportDB(support: Boolean) {
        LoginConfig.isSupportDB = support
    }

    /**
     * 设置支持在无网络时可以自动登录
     */
    fun setSupportNoNet(support: Boolean) {
        LoginConfig.isSupportNoNet = support
    }

    /**
     * 设置全局appid参数
     * @param appid 默认`QQMUSIC_WTLOGIN_APPID`
     */
    fun setAppid(appid: Long) {
        LoginConfig.mAppid = appid
    }

    /**
     * 更新日志路径
     */
    fun setLogPath(path: String) {
        RLog.setLogFilePath(path)
        LoginHelper.setLogPath(path)
    }

    /**
     * 更新日志输出
     */
    fun setLogPrinter(printer: LogPrinter) {
        // This is a bound reference to the given printer; RLog calls it with level 1, 2 or 3, the
        // prefixed tag and the content.
        RLog.setPrinter(printer::print)
    }
}
