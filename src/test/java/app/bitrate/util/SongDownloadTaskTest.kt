package app.bitrate.util

import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusicplayerprocess.audio.playermanager.songurlquery.SongQueryManager
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.lang.ref.WeakReference

/** The song URL query of a download task, which all tasks share one query manager for. */
@RunWith(RobolectricTestRunner::class)
class SongDownloadTaskTest {

    @Test
    fun aRetriedQueryAnswersTheTaskThatAskedNotOneAddedMeanwhile() {
        val context = RuntimeEnvironment.getApplication()
        val first = SongDownloadTask(SongInfo(1L, 0), "a.m4a", 0, 0, 0, "first", context)
        // a second task is added while the first one's query is out
        SongDownloadTask(SongInfo(2L, 0), "b.m4a", 0, 0, 0, "second", context)
        // the first query fails, so the first task asks again
        first.queryCallback.onSongQueryFail(first.songInfo, 1)
        val listener = SongQueryManager::class.java.getDeclaredField("downloadListener")
            .apply { isAccessible = true }.get(first.queryManager) as WeakReference<*>
        assertSame(first.queryCallback, listener.get())
    }
}
