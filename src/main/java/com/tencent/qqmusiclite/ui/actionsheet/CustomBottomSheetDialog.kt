/*
 * Makes every sheet shown through this dialog open fully expanded instead of at its peek height,
 * by setting the behaviour state once the dialog starts.
 */
package com.tencent.qqmusiclite.ui.actionsheet

import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

open class CustomBottomSheetDialog(activity: FragmentActivity, themeResId: Int = 0) :
    BottomSheetDialog(activity, themeResId) {

    override fun onStart() {
        super.onStart()
        behavior.state = BottomSheetBehavior.STATE_EXPANDED

    }
}
