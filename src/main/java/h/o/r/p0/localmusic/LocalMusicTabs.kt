/*
 * Two local music tabs, local and downloaded, with ids 1 and 2. Titles are resolved from string
 * resources on first access, and indexes outside 0..1 throw.
 */
package h.o.r.p0.localmusic

import app.res.StringRes
import com.tencent.qqmusiclite.api.GlobalContext

object LocalMusicTabs {

    private val tabs = listOf(
        LocalMusicTab(1, GlobalContext.context.getString(StringRes.qqmusic_local_music_title)),
        LocalMusicTab(2,GlobalContext.context.getString(StringRes.qqmusic_download_music_title))
    )

    fun getCount() = tabs.size

    fun getTab(index: Int) = tabs[index]

    fun getTabName(index: Int) = tabs[index].name
}
