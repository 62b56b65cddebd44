package app.ralderix.ugc

import com.tencent.qqmusic.supersound.SSUGCEffectItem
import com.tencent.qqmusicplayerprocess.audio.ralderix.SSAep_Param
import com.tencent.qqmusicplayerprocess.audio.ralderix.UGCEffect
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// A users' effect being fetched is announced by its own id, which the effect pages compare with
// each effect's id to show which one is downloading.
@RunWith(RobolectricTestRunner::class)
class UgcEffectManagerTest {

    @Test
    fun downloadStartNamesTheEffectNotItsUseCount() {
        val item = SSUGCEffectItem().apply { id = 6001; name = "Night Drive"; tags = arrayOf() }
        // its id field holds the use count once the counts have loaded
        val effect = UGCEffect(item, SSAep_Param(6001, 32768)).apply { id = 120 }
        val started = mutableListOf<Int>()
        UgcEffectManager.download(effect, object : UgcEffectManager.Listener {
            override fun onStart(id: Int) { started += id }
            override fun onNotCurrent(id: Int) {}
            override fun onDownloaded(id: Int) {}
            override fun onApplied(id: Int) {}
            override fun onError(id: Int, msg: String?) {}
        })
        assertEquals(listOf(effect.sid), started)
    }
}
