/*
 * Request body wrapping one module item, which Gson writes under the JSON key BasicinfoServer
 * beside the inherited BaseBody fields.
 */
package com.tencent.qqmusic.login.net.request.module.busnessmodule.login

import com.tencent.qqmusic.login.net.request.module.basemodule.BaseBody
import com.tencent.qqmusiccommon.network.request.ModuleRequestItem

import com.google.gson.annotations.SerializedName

class LoginBody( @SerializedName("BasicinfoServer")
                             val track: ModuleRequestItem  ) : BaseBody()
