/*
 * A RelativeLayout that inflates a logout row into itself and shows or hides it from the combined
 * account manager's login state. Callers run refreshView to update visibility and label, and click
 * listeners set on this view are attached to the inner text view instead.
 */
package com.tencent.qqmusiclite.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.tencent.qqmusiccommon.appconfig.Resource
import com.tencent.qqmusiclite.manager.CombinedAccountManager
import com.tencent.qqmusiclite.R
import app.di.UseCaseProvider

class LogoutView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = -1
) : RelativeLayout(context, attrs, defStyle) {

    private val accountManager: CombinedAccountManager = UseCaseProvider.wxDispatcher.combinedAccountManager

    /**
     * Inflating with this as the root attaches the layout during construction, so the text view
     * exists before refreshView or setOnClickListener run.
     */
    private var infoView: TextView? = inflate(context, R.layout.layout_logout_view, this)
        .findViewById<TextView>(R.id.logout_info)

    // Shows the logout entry only while an account is logged in
    fun refreshView() {
        if (accountManager.isQqMusicLoggedIn()) {
            visibility = View.VISIBLE
            val logoutText = when {
                accountManager.isQqLoggedIn() -> Resource.getString(R.string.menu_logout_wx_account)
                else -> Resource.getString(R.string.menu_logout_qq_account)
            }
            infoView?.text = logoutText
        } else {
            visibility = View.GONE
        }
        // Runs in both branches, so when the view is hidden the description keeps the text set
        // last.
        infoView!!.contentDescription = infoView!!.text
    }

    /**
     * The layout itself never gets the listener; only taps on the text trigger it.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        infoView?.setOnClickListener(l)
    }
}
