package com.tencent.qqmusiccommon.hippy.pkg

import app.ui.thread.BannerTips
import com.tencent.qqmusic.innovation.common.util.UtilContext

internal object UpdateSuccessToast : () -> Unit {
    override fun invoke() {
        // Banner type 0 with the success text that HippyBundleManager.updateSuccess shows.
        BannerTips.showBannerOfType(
            UtilContext.getApp(), 0,
            "Hippy update success"
        )
    }
}
