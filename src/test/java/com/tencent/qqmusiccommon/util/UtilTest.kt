package com.tencent.qqmusiccommon.util

import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Calendar

class UtilTest {

    // The current date is written as year-month-day hour:minute, the month counted from 1.
    @Test
    fun currentDateShowsTheCalendarMonth() {
        val now = Calendar.getInstance()
        for (date in listOf(Util.getCurrentData(), Util4Common.getCurrentData())) {
            assertEquals(now.get(Calendar.MONTH) + 1, date.substringBefore(' ').split('-')[1].toInt())
        }
    }
}
