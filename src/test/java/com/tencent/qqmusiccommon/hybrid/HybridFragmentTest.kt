package com.tencent.qqmusiccommon.hybrid

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.tencent.qqmusiclite.startOfflineProgramBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

// A Hippy page (the comment list, job 25/69) opened in the hybrid page: with the engine stand-in
// and no bundle on the device the load fails, and the page must end in its error state rather
// than stay blank.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class HybridFragmentTest {

    @Test
    fun hippyPageWithoutBundleEndsInErrorState() {
        startOfflineProgramBase()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat)
        val entry = HybridViewEntry().hippyPageEntry("CmtList")
            .hippyParams(Bundle().apply { putInt("type", 2); putLong("id", 7L) })
        val page = HybridFragment().apply {
            arguments = Bundle().apply { putParcelable("HYBRID_VIEW_ENTRY", entry) }
        }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()

        assertTrue(page.hybridView!!.isHippy)
        val end = System.currentTimeMillis() + 10_000
        while (page.state != page.WebView_State_Server_Error && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }
        assertEquals(page.WebView_State_Server_Error, page.state)
    }
}
