package com.tencent.qqmusiclite.widget

import app.ui.thread.BannerTips

/**
 * Short messages for the user, shown as the app's top banner. Any thread may call these; the
 * banner itself is shown on the main thread.
 */
object ToastUtil {

    fun showText(text: String) {
        BannerTips.showShortText(text)
    }

    fun showWarning(text: String) {
        BannerTips.showMainText(text)
    }

    fun showTextRes(resId: Int) {
        BannerTips.showShortResource(resId)
    }

    fun showToast(text: String) {
        BannerTips.showShortText(text)
    }
}
