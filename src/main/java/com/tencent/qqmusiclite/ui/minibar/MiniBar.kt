package com.tencent.qqmusiclite.ui.minibar

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The mini player bar above the bottom navigation. MiniBarController finds its parts by id and
 * handles its clicks; the screen moves it with the navigation bar.
 */
class MiniBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs)
