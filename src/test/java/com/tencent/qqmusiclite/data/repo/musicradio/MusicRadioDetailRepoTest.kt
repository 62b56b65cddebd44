package com.tencent.qqmusiclite.data.repo.musicradio

import com.tencent.qqmusic.network.StandInService
import com.tencent.qqmusiclite.MusicLiteApp
import com.tencent.qqmusiclite.fragment.radio.MusicRadioViewModel
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// The radio list of the music-radio page: a radio the service does not know answers no data,
// which the repository reports as an error, so the page shows its error and no list.
@RunWith(RobolectricTestRunner::class)
class MusicRadioDetailRepoTest {
    companion object {
        @AfterClass @JvmStatic fun stop() = StandInService.stop()
    }

    @Test
    fun unknownRadioAnswersNoDataAsError() {
        MusicLiteApp.get().init()
        StandInService.connect()
        val vm = MusicRadioViewModel()
        vm.load(12345L)
        StandInService.await { vm.hasError || vm.songs != null }
        assertEquals(true, vm.hasError)
        assertNull(vm.songs)
    }
}
