/*
 * Builds the quick-login parameters for LoginHelper, taking the app id from LoginConfig and fixing
 * type and sdkId.
 */
package com.tencent.qqmusic.login.manager

import app.wtlogin.LoginHelper
import com.tencent.qqmusic.login.business.LoginConfig

object WTLoginHelpSingle {
    fun getQuickLoginParam(): LoginHelper.QuickLoginParam {
        val buildQuickLoginParam = LoginHelper.QuickLoginParam()
        buildQuickLoginParam.appId = LoginConfig.mAppid
        buildQuickLoginParam.type = 1
        buildQuickLoginParam.sdkId = 266944
        return buildQuickLoginParam
    }
}
