/*
 * Starts the whole program on a to_singer link that carries only singerid, with no mid, and waits
 * until that singer's page shows the singer's name and one of their songs from StandInService.
 */
package com.tencent.qqmusiclite.external

import android.net.Uri
import app.ui.theme.PrivacyPolicyPrefs
import com.tencent.qqmusic.network.StandInService
import com.tencent.qqmusiclite.StartProgram
import com.tencent.qqmusiclite.waitFor
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

// Job 72: another app opens the program by a to_singer link that carries only the singer's id.
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SingerLinkTest {
    @After
    fun stop() {
        // Clearing these preferences after each test means the next test's start does not see
        // state that this one stored.
        PrivacyPolicyPrefs.sp.edit().clear().commit()
        StandInService.stop()
    }

    @Test
    fun singerLinkWithOnlyTheIdOpensThatSinger() {
        // The service is started, and its result is passed to selectEnvironment before the program
        // starts, so the program's requests reach it.
        StandInService.selectEnvironment(StandInService.start())
        val start = StartProgram()
        val main = start.startMain(link = Uri.parse("qqmusic-light://open?action=to_singer&singerid=1004"))
        waitFor("the singer's page with their songs") {
            // Each entry from texts() carries a prefix for its source, "text:" for views and
            // "compose:" for Compose nodes, so the expected strings include it.
            start.texts(main.window.decorView).containsAll(listOf("text: Dune Walker", "compose: Desert Night"))
        }
    }
}
