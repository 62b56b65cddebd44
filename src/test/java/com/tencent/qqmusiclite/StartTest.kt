package com.tencent.qqmusiclite

import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.Request

/**
 * The start of the program: launcher intent, privacy dialog answered Agree, then MainActivity with
 * the bottom navigation showing (StartProgram's first scene, run under Robolectric). Skipped while
 * the start chain is still on the build's left-out list: without MusicLiteApp, the manifest's
 * Application, Robolectric cannot even create the app.
 */
class StartTest {

    @Test
    fun launcherIntentAgreeShowsMainWithBottomNavigation() {
        assumeTrue(
            "start chain not compiled yet",
            compiled("com.tencent.qqmusiclite.MusicLiteApp") &&
                compiled("com.tencent.qqmusiclite.activity.MainActivity"),
        )
        val result = JUnitCore().run(
            Request.method(StartProgram::class.java, "launcherIntentAgreeOpensMainWithBottomNavigation"),
        )
        result.failures.firstOrNull()?.let { throw it.exception }
    }

    private fun compiled(name: String): Boolean =
        try {
            Class.forName(name, false, javaClass.classLoader)
            true
        } catch (e: ClassNotFoundException) {
            false
        }
}
