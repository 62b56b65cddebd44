package com.tencent.qqmusiccommon.hippy.pkg

import app.res.StringRes
import app.ui.thread.BannerTips
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusiccommon.appconfig.Resource

internal object UpdateSuccessToast : () -> Unit {
    override fun invoke() {
        // Banner type 0; the message is formatted with the single fixed argument 2200.
        BannerTips.showBannerOfType(
            UtilContext.getApp(), 0,
            Resource.getString(
                StringRes.help_dialog_message_update_failed,
                2200
            )
        )
    }
}
