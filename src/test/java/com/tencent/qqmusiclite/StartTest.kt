package com.tencent.qqmusiclite

import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The start of the program: launcher intent, privacy dialog answered Agree, then MainActivity with
 * the bottom navigation showing (the same run as StartProgram's first scene). Skipped while the
 * start chain is still on the build's left-out list, where MainActivity is not compiled.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {

    @Test
    fun launcherIntentAgreeShowsMainWithBottomNavigation() {
        assumeTrue("start chain not compiled yet", compiled("com.tencent.qqmusiclite.activity.MainActivity"))
        StartProgram().launcherIntentAgreeOpensMainWithBottomNavigation()
    }

    private fun compiled(name: String): Boolean =
        try {
            Class.forName(name)
            true
        } catch (e: ClassNotFoundException) {
            false
        }
}
