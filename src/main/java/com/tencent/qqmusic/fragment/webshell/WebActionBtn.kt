/*
 * Wraps a web action button. The Factory builds one for the top bar action area and fills its bean
 * by parsing a JSON argument string. The caller then sets root so the lazy lookups can find the
 * image button, control text button and right tip image inside it.
 */
package com.tencent.qqmusic.fragment.webshell

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.hybrid.WebActionBtnBean
import app.res.ResourceIds
import com.tencent.qqmusic.innovation.common.util.GsonUtils

/**
 * Only frameLayoutId is a constructor property, so the generated equals, hashCode and copy ignore
 * webActionBtnBean and root; webActionBtnBean is set only by the Factory, so reading it on an
 * instance built directly throws.
 */
data class WebActionBtn(val frameLayoutId: Int) {
    lateinit var webActionBtnBean: WebActionBtnBean
    var root: View? = null

    /**
     * Set root before the first access: lazy caches the first result, so a null root leaves this
     * null for good, and any other frameLayoutId throws.
     */
    val imgBtn by lazy {
        if (frameLayoutId == ResourceIds.web_view_top_bar_action_area) {
            root?.findViewById<ImageView>(ResourceIds.web_view_top_bar_action_btn)
        } else {
            throw RuntimeException("invalid frameLayoutId")
        }
    }
    val controlBtn by lazy {
        if (frameLayoutId == ResourceIds.web_view_top_bar_action_area) {
            root?.findViewById<TextView>(ResourceIds.controlButton)
        } else {
            throw RuntimeException("invalid frameLayoutId")
        }
    }
    val rightTipImg by lazy {
        if (frameLayoutId == ResourceIds.web_view_top_bar_action_area) {
            root?.findViewById<ImageView>(ResourceIds.top_bar_right_tip)
        } else {
            throw RuntimeException("invalid frameLayoutId")
        }
    }

    object Factory {
        @JvmStatic
        fun getOnlyWebActionBtn(args: String): WebActionBtn {
            return WebActionBtn(ResourceIds.web_view_top_bar_action_area).apply {
                webActionBtnBean = GsonUtils.fromJson(args, WebActionBtnBean::class.java)
            }
        }
    }
}
