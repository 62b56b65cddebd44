/*
 * Shared helpers for sound effect fragments that need membership. showNeedVipDialog shows a
 * confirm dialog, and its OK button calls launchVipPage, which opens the VIP payment URL in a
 * Hippy activity.
 */
package com.tencent.qqmusiclite.fragment.soundeffect

import android.os.Bundle
import com.tencent.qqmusiccommon.appconfig.Resource
import com.tencent.qqmusiccommon.hippy.HippyManager
import com.tencent.qqmusiccommon.hybrid.HybridViewEntry
import com.tencent.qqmusiclite.business.url.UrlKey
import com.tencent.qqmusiclite.fragment.BaseThemeFragment
import com.tencent.qqmusiclite.ui.dialog.NormalDialogFragment
import com.tencent.qqmusiclite.R
import app.dialog.ButtonParam
import app.di.UseCaseProvider
import app.exposure.ExposureProvider

/**
 * 所有音效Fragment的父Fragment，用于写一些公共代码
 */
abstract class BaseSoundEffectFragment : BaseThemeFragment(), ExposureProvider {
    fun launchVipPage() {
        // When the url map has no VIP_PAY entry, nothing is opened.
        val vipUrl = UseCaseProvider.urlMapper.urlMap[UrlKey.VIP_PAY]
        if (vipUrl != null) {
            HippyManager.getInstance().runHippyActivity(
                activity,
                HybridViewEntry().webHomePage(vipUrl),
                Bundle()
            )
        }
    }

    fun showNeedVipDialog() {
        // Returns early when the fragment is not added, because parentFragmentManager would throw
        // for a detached fragment.
        if (!isAdded) return
        val title = Resource.getString(R.string.sound_effect_need_vip_dialog_title)
        // Cancel only closes the dialog.
        val cancelParam = ButtonParam(
            res = R.string.dialog_button_cancel,
            click = { dialog ->
                dialog.dismissAllowingStateLoss()
            }
        )
        // OK opens the VIP page first and then dismisses; allowing state loss keeps the dismiss
        // from throwing after state is saved.
        val okParam = ButtonParam(
            res = R.string.dialog_button_ok,
            click = { dialog ->
                launchVipPage()
                dialog.dismissAllowingStateLoss()
            }
        )
        NormalDialogFragment(
            title = title,
            negativeParam = cancelParam,
            positiveParam = okParam
        ).apply {
            showSafely(this@BaseSoundEffectFragment.parentFragmentManager)
        }
    }
}
