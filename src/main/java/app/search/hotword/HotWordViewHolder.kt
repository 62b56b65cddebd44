/*
 * Fills one hot-word row from an item that may be null, looking up its views again on every bind.
 * bind stores the item and position first, because initViews and the callbacks it installs read
 * both. initViews hides every field and clears the click handler before it shows anything, so a
 * recycled row never keeps the previous item's content. It then shows only the fields the item has
 * data for. When the root layout reports it is shown, the holder passes the root view and the
 * current position to its listener.
 */
package app.search.hotword

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusiclite.R
import com.tencent.qqmusic.core.find.SearchHotWordItemGson
import com.tencent.qqmusic.ui.skin.SkinManager
import com.tencent.qqmusiclite.fragment.search.view.ReportLinearLayout
import com.tencent.qqmusiclite.theme.ThemeManager
import com.bumptech.glide.Glide

class HotWordViewHolder(contentView: View, context: Context) :
    RecyclerView.ViewHolder(contentView) {

    /**
     * Null when the adapter binds a position it has no item for. initViews then leaves the row
     * hidden and unclickable.
     */
    private var item: SearchHotWordItemGson? = null
    /**
     * Written only by bind and read later by the shown callback, so the callback reports the
     * position of the latest bind.
     */
    var itemPosition = 0
        private set
    private var rootView: ReportLinearLayout? = null
    private var subIconLayout: View? = null
    /**
     * Receives the root view and position each time the row's root layout reports it was shown.
     */
    var listener: OnItemViewClickListener? = null
    private var context: Context = context
    /**
     * The adapter resets this and region to empty after every bind.
     */
    var bnCode: String = ""
    var region: String = ""

    private fun handleClick(holder: HotWordViewHolder, view: View?) {
        // A missing item counts as type 0, which matches neither branch.
        val type = holder.item?.type ?: 0
        when (type) {
            2 -> {
                if (!TextUtils.isEmpty(holder.item?.jumpUrl)) {
                }
            }
            5 -> {
                if (!TextUtils.isEmpty(holder.item?.jumpUrl)) {}
            }
        }
    }

    fun bind(item: SearchHotWordItemGson?, position: Int) {
        // Both fields must be set before initViews, which reads them straight away.
        this.item = item
        this.itemPosition = position
        initViews(itemView)
    }

    fun initViews(convertView: View) {
        rootView = convertView.findViewById(R.id.hot_word_root_view)
        val index = convertView.findViewById<TextView>(R.id.hot_word_index)
        val title = convertView.findViewById<TextView>(R.id.hot_word_title)
        val icon = convertView.findViewById<ImageView>(R.id.hot_word_icon)
        val subTitle = convertView.findViewById<TextView>(R.id.hot_word_sub_title)
        subIconLayout = convertView.findViewById(R.id.hot_word_sub_icon_ll)
        val subIcon = convertView.findViewById<ImageView>(R.id.hot_word_sub_icon)
        val subIconDes = convertView.findViewById<TextView>(R.id.hot_word_sub_icon_des)

        // init visibility
        index?.visibility = View.GONE
        title?.visibility = View.GONE
        icon?.visibility = View.GONE
        subTitle?.visibility = View.GONE
        // Cleared up front, so a row bound with a null item drops any click handler left from an
        // earlier bind.
        convertView.setOnClickListener(null)
        // Replaced on every bind. It reads itemPosition when the window is shown, not when the
        // callback is created.
        rootView?.visibilityListener = object : ReportLinearLayout.VisibilityListener {
            override fun onWindowShown() {
                listener?.onClick(rootView, itemPosition)
            }

            override fun onWindowHidden() {
                //nothing
            }

        }
        item?.let { item ->
            index?.text = (itemPosition + 1).toString()
            // Highlighted items use a fixed red from resources, and all others take the guide text
            // colour of the current theme.
            val indexColor: Int =
                if (item.needHighLight()) convertView.resources.getColor(R.color.search_hot_word_index_red) else ThemeManager.getColorForContext(
                    convertView.context,
                    R.attr.skin_text_guide_color
                )
            index?.setTextColor(indexColor)
            index?.visibility = View.VISIBLE
            // Provisional: the sub-icon block below decides the subtitle's final visibility.
            if (!TextUtils.isEmpty(item.description)) {
                subTitle?.text = item.description
                subTitle?.visibility = View.VISIBLE
            }

            // An image is loaded only when a URL exists, and without one the icon stays hidden.
            if (!TextUtils.isEmpty(item.picUrl)) {
                Glide.with(convertView).load(item.picUrl).into(icon)
                icon?.visibility = View.VISIBLE
            } else {
                icon?.visibility = View.GONE
            }

            if (!TextUtils.isEmpty(item.score)) {
            }
            if (!TextUtils.isEmpty(item.title)) {
                title?.text = item.title
                title?.visibility = View.VISIBLE
            }

            item.coverPicUrl?.run {
                isBlank()
            }

            // The icon row needs both a non-empty icon URL and text and then replaces the
            // subtitle. Otherwise the subtitle is shown only when there is a description, so the
            // subtitle's visibility is decided here.
            if (!TextUtils.isEmpty(item.subDescIconUrl) && !TextUtils.isEmpty(item.subDescText)) {
                subIconLayout?.visibility = View.VISIBLE
                subTitle.visibility = View.GONE
                Glide.with(convertView).load(item.subDescIconUrl).into(subIcon!!)
                subIconDes.text = item.subDescText
                // Tints the sub icon with the skin highlight colour so it follows the active
                // theme.
                SkinManager.imgDyeByColor(subIcon, R.attr.skin_highlight_color)
            } else {
                subIconLayout?.visibility = View.GONE
                subTitle.visibility = if (TextUtils.isEmpty(item.description)) View.GONE else View.VISIBLE
            }

            // Set only for a non-null item, so empty rows cannot be clicked.
            convertView.setOnClickListener {
                handleClick(this@HotWordViewHolder, it)
            }
        }
    }

    /**
     * Called by the holder when its row's root layout reports it was shown.
     */
    interface OnItemViewClickListener {
        fun onClick(view: View?, position: Int)
    }

}
