/*
 * Four song-browsing tabs with ids 1 to 4: songs, albums, folders and videos. Titles are read from
 * string resources when the object is first accessed, and getTab throws for any index outside 0
 * until getCount().
 */
package h.o.r.p0.songtab

import app.res.StringRes
import h.o.r.p0.tag.Tag
import com.tencent.qqmusiclite.api.GlobalContext

object SongTabs {

    private val tabs = listOf(
        Tag(1, GlobalContext.context.getString(StringRes.viewpage_title_songs)),
        Tag(2, GlobalContext.context.getString(StringRes.viewpage_title_album)),
        Tag(3, GlobalContext.context.getString(StringRes.viewpage_title_folder)),
        Tag(4, GlobalContext.context.getString(StringRes.viewpage_title_mv_video)),
    )

    fun getCount() = tabs.size

    fun getTab(index: Int) = tabs[index]
}
