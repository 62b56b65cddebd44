/*
 * No-argument callback that shows a type-1 banner with the update-failed string, formatted with
 * the error code and the new state.
 */
package com.tencent.qqmusiccommon.hippy.pkg

import app.res.StringRes
import app.ui.thread.BannerTips
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusiccommon.appconfig.Resource

internal class UpdateFailMessage(
    private val errorCode: Int,
    private val newState: Int
) : () -> Unit {
    override fun invoke() {
        BannerTips.showBannerOfType(
            UtilContext.getApp(), 1,
            Resource.getString(
                StringRes.help_dialog_message_update_failed,
                errorCode,
                newState
            )
        )
    }
}
