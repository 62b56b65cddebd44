/*
 * Shows a list of search hot words in a RecyclerView and turns a row click into a single search
 * key for an outside listener. setItems fills the backing list. onCreateViewHolder inflates one
 * row layout and builds a HotWordViewHolder with the stored context. onBindViewHolder hands each
 * item to that holder and attaches the click handler. A position with no item is bound as null,
 * which leaves the row blank.
 */
package app.search.hotword

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusiclite.R
import com.tencent.qqmusic.core.find.SearchHotWordItemGson
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.module.common.flow.ListUtil

class HotWordAdapter(context: Context) : RecyclerView.Adapter<HotWordViewHolder>() {
    companion object {
        private const val TAG = "HotWordAdapter"
    }

    /**
     * Backing list for the rows. setItems replaces its contents, and both binding and click
     * handling read from it.
     */
    private val items: MutableList<SearchHotWordItemGson> = ArrayList()
    private var context: Context = context
    private var holderContext: Context

    init {
        this.holderContext = context
    }

    override fun onBindViewHolder(holder: HotWordViewHolder, position: Int) {
        try {
            // Guards against a position past the list: that row is bound with null, so the holder
            // hides all its fields and sets no click handler.
            if (itemCount > position) {
                holder.bind(items[position], position)
                holder.itemView.setOnClickListener {
                    // The item is read from the list when the click happens, not when the row is
                    // bound, so it reflects whatever sits at that index then.
                    val gson = items[position]
                    // Fall back to the title when the item has no query
                    val key = if (TextUtils.isEmpty(gson.query)) {
                        gson.title
                    } else {
                        gson.query
                    }
                    MLog.d(TAG, "onItemClick $key")
                    listener?.onItemClick(key)
                }
            } else {
                holder.bind(null, position)
            }
            holder.bnCode =""
            holder.region = ""
        } catch (e: Exception) {
            MLog.e(TAG, e)
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HotWordViewHolder {
        val view: View
        view = LayoutInflater.from(parent.context).inflate(
            R.layout.hot_word_item_abt_b,
            parent, false
        )
        val holder = HotWordViewHolder(view, holderContext)
        holder.listener = this.viewClickListener
        return holder
    }

    override fun getItemCount(): Int {
        return ListUtil.getSize(items)
    }

    /**
     * A null argument leaves the current items untouched. Otherwise the list is cleared and
     * refilled, and no notify call is made here.
     */
    fun setItems(items: List<SearchHotWordItemGson>?) {
        if (null != items) {
            this.items.clear()
            this.items.addAll(
                items
            )
        }
    }

    /**
     * The id is the position itself, so ids change whenever items move.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    var listener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(key: String?)
    }


    private var viewClickListener: HotWordViewHolder.OnItemViewClickListener? = null
}
