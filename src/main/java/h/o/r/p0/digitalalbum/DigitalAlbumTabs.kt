/*
 * Fixed list of two digital album tabs with ids 1 and 2. Their titles are read from string
 * resources once, when the object is first used.
 */
package h.o.r.p0.digitalalbum

import app.res.StringRes
import h.o.r.p0.tag.Tag
import com.tencent.qqmusiclite.api.GlobalContext

object DigitalAlbumTabs {

    private val tabs = listOf(
        Tag(1, GlobalContext.context.getString(StringRes.viewpage_title_digital_album)),
        Tag(2, GlobalContext.context.getString(StringRes.share_type_single_song)),
    )

    fun getCount() = tabs.size

    /**
     * Throws IndexOutOfBoundsException for an index outside 0 until getCount().
     */
    fun getTab(index: Int) = tabs[index]
}
