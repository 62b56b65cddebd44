/*
 * Module item that Gson serialises under the field name VipLogin, next to the BaseBody fields.
 */
package com.tencent.qqmusic.login.net.request.module.busnessmodule.viplogin

import com.tencent.qqmusic.login.net.request.module.basemodule.BaseBody
import com.tencent.qqmusiccommon.network.request.ModuleRequestItem

class LoginVipBody(val VipLogin : ModuleRequestItem) : BaseBody()
