/*
 * Shows a white error screen with a retry image. The button's click handler is installed once at
 * construction and forwards to whatever listener is stored later, so callers can set or replace it
 * at any time.
 */
package com.tencent.qqmusictv.player.ui

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.media.task.LayoutRes
import app.media.task.ViewIds

class NetworkErrorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    private var retryButton: ImageView? = null
    private var retryListener: View.OnClickListener? = null

    init {
        LayoutInflater.from(context).inflate(LayoutRes.network_error_view, this)
        setBackgroundColor(Color.WHITE)
        retryButton = findViewById(ViewIds.network_error_button)
        retryButton?.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                retryListener?.onClick(v)
            }
        })
    }

    /**
     * Null is ignored, so a listener once set can be replaced but not removed. Until one is set,
     * clicks do nothing.
     */
    fun setOnRetryButtonClickListener(listener: View.OnClickListener?) {
        if(listener == null){
            return
        }
        retryListener = listener
    }
}
