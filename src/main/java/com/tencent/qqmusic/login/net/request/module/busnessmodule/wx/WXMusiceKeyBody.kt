/*
 * Request body carrying one module item in the field request.
 */
package com.tencent.qqmusic.login.net.request.module.busnessmodule.wx

import com.tencent.qqmusic.login.net.request.module.basemodule.BaseBody
import com.tencent.qqmusiccommon.network.request.ModuleRequestItem

class WXMusiceKeyBody():BaseBody() {
    var request: ModuleRequestItem? = null

    /**
     * Also fills the inherited common section with fixed client values. The no-argument
     * constructor leaves request null.
     */
    constructor(maindesk: ModuleRequestItem) : this() {
        comm.setCt(11)
        comm.setCv(1)
        comm.setTmeAppID("YOUR_APP_ID")
        comm.setTmeLoginType("1")
        request = maindesk
    }
}
