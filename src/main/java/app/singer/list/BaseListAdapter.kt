/*
 * Base RecyclerView adapter whose rows are all ComposeViews. submitItems keeps the caller's list
 * in items and builds dataList, the list actually shown, by adding a placeholder header first and
 * a placeholder footer last when those apply. getItemViewType maps positions in dataList to
 * header, content or footer, and onCreateViewHolder creates a holder type to match. Subclasses
 * supply the placeholder item and may turn on the header.
 */
package app.singer.list

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView

abstract class BaseListAdapter<T> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val TYPE_HEADER = 1
        private const val TYPE_CONTENT = 2
        private const val TYPE_FOOTER = 3

        /**
         * The type constants are private, so this exposes the content type to code outside.
         */
        fun getContentType(): Int {
            return TYPE_CONTENT
        }
    }

    open fun hasHeader(): Boolean {
        return false
    }

    /**
     * The submitted list without placeholders. With a header, an item's index here is one less
     * than its adapter position.
     */
    var items: List<T> = emptyList()
        private set

    private var hasFooter: Boolean = false

    val dataList = ArrayList<T>()

    /**
     * Fills the header and footer slots in dataList, and its contents are never read in this
     * class.
     */
    abstract fun createPlaceholderItem(): T

    fun getItem(position: Int): T = dataList[position]

    override fun getItemCount(): Int = dataList.size

    /**
     * Example: 3 items with a header and hasMore give 5 rows, where position 0 is the header, 4 is
     * the footer and 1 to 3 are content.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            position == 0 && hasHeader() -> TYPE_HEADER
            position == dataList.size - 1 && hasFooter -> TYPE_FOOTER
            else -> TYPE_CONTENT
        }
    }

    open fun submitItems(newItems: List<T>, hasMore: Boolean) {
        items = newItems
        dataList.clear()
        dataList.addAll(newItems)
        // Placeholders are added only when there is at least one item, so an empty submit shows no
        // rows at all.
        if (dataList.isNotEmpty()) {
            if (hasHeader()) {
                dataList.add(0, createPlaceholderItem())
            }
            if (hasMore) {
                dataList.add(createPlaceholderItem())
            }
        }
        // Set even when the list is empty, but then no row exists for it to apply to.
        hasFooter = hasMore
    }

    /**
     * Only footer holders are handled here. Their visibility follows hasFooter, and header and
     * content holders get nothing from this method.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is FooterViewHolder && dataList.isNotEmpty()) {
            holder.composeView.setContent {
            }
            holder.composeView.visibility = if (hasFooter) View.VISIBLE else View.GONE
        }
    }

    class ContentViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The cast holds for holders made in onCreateViewHolder, which always passes a
         * ComposeView.
         */
        val composeView = view as ComposeView
    }

    class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val composeView = view as ComposeView
    }

    class FooterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val composeView = view as ComposeView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        // Any type other than content or header gets a footer holder.
        return when (viewType) {
            TYPE_CONTENT -> ContentViewHolder(
                ComposeView(context)
            )

            TYPE_HEADER -> HeaderViewHolder(ComposeView(context))
            else -> FooterViewHolder(ComposeView(context))
        }
    }

}
