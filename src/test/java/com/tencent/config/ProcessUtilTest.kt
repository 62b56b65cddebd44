package com.tencent.config

import com.tencent.qqmusiclite.startOfflineProgramBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// The Application inits the client dispatcher in the main process and the SDK in the player
// process (":remote"); the process is told by its name.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ProcessUtilTest {
    @Test
    fun processNamedAsThePackageIsTheMainProcess() {
        val app = RuntimeEnvironment.getApplication()
        startOfflineProgramBase()
        assertTrue(ProcessUtil.inMainProcess(app))
        assertFalse(ProcessUtil.inPlayerProcess(app))
        assertEquals(app.packageName, ProcessUtil.getProcessName(app))
    }
}
