package com.tencent.qqmusiclite

import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.Request

/**
 * The start of the program: launcher intent, privacy dialog answered Agree, then MainActivity with
 * the bottom navigation showing (StartProgram's first scene, run under Robolectric).
 */
class StartTest {

    @Test
    fun launcherIntentAgreeShowsMainWithBottomNavigation() {
        val result = JUnitCore().run(
            Request.method(StartProgram::class.java, "launcherIntentAgreeOpensMainWithBottomNavigation"),
        )
        result.failures.firstOrNull()?.let { throw it.exception }
    }
}
