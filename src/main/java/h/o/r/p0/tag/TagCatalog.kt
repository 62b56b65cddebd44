/*
 * Five tabs with ids 1 to 5: the four SongTabs titles from the same string resources, plus a
 * singer tab. Titles are resolved once on first access, so later resource changes are not picked
 * up. getTab throws for indexes outside 0..4.
 */
package h.o.r.p0.tag

import app.res.StringRes
import com.tencent.qqmusiclite.api.GlobalContext

object TagCatalog {

    private val tabs = listOf(
        Tag(1, GlobalContext.context.getString(StringRes.viewpage_title_songs)),
        Tag(2, GlobalContext.context.getString(StringRes.viewpage_title_album)),
        Tag(3, GlobalContext.context.getString(StringRes.viewpage_title_folder)),
        Tag(4, GlobalContext.context.getString(StringRes.viewpage_title_mv_video)),
        Tag(5, GlobalContext.context.getString(StringRes.viewpage_title_singer)),
    )

    fun getCount() = tabs.size

    fun getTab(index: Int) = tabs[index]
}
