/*
 * Checks that building an ActionSheet at density 1.0 gives its actionAllLy container a layout
 * height of 354 pixels.
 */
package com.tencent.qqmusiclite.ui

import android.app.Activity
import com.tencent.qqmusiccommon.appconfig.QQMusicUIConfig
import com.tencent.qqmusiclite.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// Action sheet: asked to adjust its height, the sheet takes the height its screen density picks.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ActionSheetTest {

    @Test
    fun adjustHeightSetsTheSheetHeightForDensityOne() {
        // QQMusicUIConfig is started from the application before the sheet is built, because the
        // expected height depends on the density it reports.
        QQMusicUIConfig.programStart(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val sheet = ActionSheet(activity, true, true)
        // Asserting the density first makes a changed test screen fail as a density mismatch
        // rather than as a wrong height.
        assertEquals(1.0f, QQMusicUIConfig.getDensity())
        assertEquals(354, sheet.findViewById<android.view.View>(R.id.actionAllLy).layoutParams.height)
    }
}
