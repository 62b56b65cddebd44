package com.tencent.qqmusiclite.ui.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/**
 * The date badge on the daily-30 cover: the day of the month in large type over the month. month
 * is zero-based like Calendar.MONTH (0 shows 1月); day is the 1-based day of the month.
 */
class DailyFolderCalendarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val dayText = TextView(context).apply {
        setTextColor(Color.WHITE)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 28f)
        typeface = Typeface.DEFAULT_BOLD
    }
    private val monthText = TextView(context).apply {
        setTextColor(Color.WHITE)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
    }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        addView(dayText)
        addView(monthText)
    }

    fun setMonth(month: Int) {
        monthText.text = "${month + 1}月"
    }

    fun setDay(day: Int) {
        dayText.text = String.format("%02d", day)
    }
}
