/*
 * Backs a list-style view with a fixed list of search suggestions passed in at construction. The
 * row count is always that list's size. getView reuses the recycled row when there is one and
 * inflates a new one otherwise. It then writes the highlighted hint text and picks an icon by item
 * type.
 */
package app.search.hotword

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.tencent.qqmusiclite.R
import app.ui.theme.SearchUtil
import com.tencent.qqmusic.data.find.dto.SmartBoxItem
import com.tencent.qqmusic.ui.skin.SkinManager

/**
 * No method here replaces the list, so the rows always reflect the list given at construction.
 */
class SmartBoxAdapter(private val context: Context, private val smartWords: List<SmartBoxItem>) : BaseAdapter() {

    private val inflater = LayoutInflater.from(context)

    override fun getCount(): Int {
        return smartWords.size
    }

    override fun getItem(position: Int): Any {
        return smartWords[position]
    }

    /**
     * The id equals the position.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var view = convertView
        if (view == null) {
            // Inflated with a null parent, so the root layout parameters in the row layout are not
            // applied.
            view = inflater.inflate(R.layout.online_search_key_item, null)
        }

        val smartBoxItem = smartWords[position]
        SearchUtil.setHighlightText(
            view?.findViewById<TextView>(R.id.search_key),
            smartBoxItem.hint_hilight
        )
        // View lookups use safe calls, so a row without these views is skipped instead of failing.
        val icon_view: ImageView? = view?.findViewById(R.id.search_smart_icon)
        // Only type 1 shows the icon image, while the tint below applies to every row.
        if (smartBoxItem.type == 1) {
            icon_view?.setImageResource(R.drawable.search_history_icon)
        } else {
            icon_view?.setImageDrawable(null)
        }
        SkinManager.imgDyeByColor(icon_view, R.attr.skin_text_main_color)
        // Never null here, because a null convertView was replaced by a fresh inflation above.
        return view!!
    }
}
