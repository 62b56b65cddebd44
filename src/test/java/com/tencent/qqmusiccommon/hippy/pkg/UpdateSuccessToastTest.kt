/*
 * Replaces BannerTips.showBannerOfType with a Robolectric shadow that records the key it gets,
 * then constructs UpdateSuccessToast and checks the recorded text. Listing app.ui.thread in
 * instrumentedPackages is what lets Robolectric put the shadow in place of BannerTips.
 */
package com.tencent.qqmusiccommon.hippy.pkg

import android.content.Context
import app.ui.thread.BannerTips
import com.tencent.qqmusiclite.startOfflineProgramBase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** Keeps the text of the last banner shown. */
@Implements(BannerTips::class)
class RecordingBannerTips {
    companion object {
        /**
         * Lives in the companion object so the static shadow method can write it and the test can
         * read it.
         */
        var lastText: String? = null

        @JvmStatic
        @Implementation
        fun showBannerOfType(context: Context?, type: Int, key: String?) {
            lastText = key
        }
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, shadows = [RecordingBannerTips::class],
    instrumentedPackages = ["app.ui.thread"])
class UpdateSuccessToastTest {

    // A bundle update succeeded: the banner says so, not that the update failed.
    @Test
    fun successfulUpdateIsAnnouncedAsSuccess() {
        startOfflineProgramBase()
        // Only the constructor is called, so the banner must be shown while the object is being
        // built.
        UpdateSuccessToast()
        assertEquals("Hippy update success", RecordingBannerTips.lastText)
    }
}
