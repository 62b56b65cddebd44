/*
 * Builds the home feed as a vertical list of rows, where each row is a title, a nested horizontal
 * list, a portal strip or a banner pager. submitShelves expands each shelf into one or two
 * ShelfItem rows according to the shelf id. onCreateViewHolder and onBindViewHolder turn those
 * rows into views, wiring nested layout managers, snap helpers, decorations and a shared recycled
 * view pool. Each scrollable row is keyed by its type and card ids, and binding restores any saved
 * layout-manager state and records a weak reference to the holder. saveScrollStates later
 * snapshots those holders into savedStates, so scroll positions survive rebinding until clearState
 * is called.
 */
package app.home.banner

import android.annotation.SuppressLint
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Parcelable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.home.exposure.StartSnapHelper
import app.res.ColorRes
import app.res.LayoutIds
import app.res.ResourceIds
import app.res.ScreenDimens
import h.o.r.p0.shelf.Card
import h.o.r.p0.shelf.Shelf
import com.tencent.qqmusic.innovation.common.logging.MLog
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.PagerSnapHelper
import coil.transform.RoundedCornersTransformation
import com.tencent.qqmusiclite.fragment.home.view.PortalShelf
import com.tencent.qqmusiclite.fragment.home.view.ShelfRecyclerView
import com.tencent.qqmusiclite.fragment.home.view.SingleListTitle
import com.tencent.qqmusiclite.fragment.home.view.ViewPager2Indicator
import com.tencent.qqmusiclite.theme.ThemeManager
import com.tencent.qqmusiclite.ui.shelfcard.flattenItems
import java.lang.ref.WeakReference

/**
 * Column counts, banner sizes and snap behaviour all derive from the compact, expanded and
 * landscape flags; these are vals, so they stay fixed for the life of the adapter.
 */
internal class HomeAdapter(
    val dimens: ScreenDimens,
    val compact: Boolean,
    val expanded: Boolean,
    val landscape: Boolean,
    val cardHandler: (Card) -> Unit,
    val onClick: (Int, Any?) -> Unit,
    private val playerStateViewModel: PlayerStateViewModel
) : RecyclerView.Adapter<HomeAdapter.ViewHolder>() {
    /**
     * Layout-manager states written by saveScrollStates, keyed by ShelfItem.key. They outlive
     * submitShelves, so a shelf that returns with the same type and card ids reopens at its old
     * scroll position.
     */
    private val savedStates = HashMap<String, Parcelable?>()
    /**
     * Holders bound since the last save, keyed the same way. A later bind with the same key
     * replaces the earlier entry, and saveScrollStates empties the map after reading it.
     */
    private val viewHolderRefs = HashMap<String, ViewHolderRef>()
    /**
     * Horizontal inset in pixels, used as side margins and as nested-list padding across the row
     * types.
     */
    val horizontalPadding = dimens.toPx(16f)
    /**
     * Handed to every nested list created in onCreateViewHolder, so inner item views can move
     * between rows; inner view types 1 and 2 may each keep up to 32 spare views.
     */
    private val sharedViewPool = RecyclerView.RecycledViewPool().apply {
        setMaxRecycledViews(1, 32)
        setMaxRecycledViews(2, 32)
    }

    // 清理缓存的state
    fun clearState() {
        // With both maps emptied, each scrollable row bound afterwards finds no saved state and is
        // scrolled back to position 0 in onBindViewHolder.
        MLog.i(TAG, "clearState")
        savedStates.clear()
        viewHolderRefs.clear()
    }

    /**
     * The flat row list backing this adapter; only submitShelves rebuilds it.
     */
    private val shelfItems: MutableList<ShelfItem> = mutableListOf()

    /**
     * Adds a 10dp right gap after every item except the last, so the last card ends at the list's
     * own right padding.
     */
    private val gapDecoration = object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            if (parent.getChildAdapterPosition(view) != state.itemCount - 1) {
                outRect.right = dimens.toPxInt(10)
            }
        }
    }

    /**
     * Adds 10dp after every item including the last; it is used by the two-row grid, whose right
     * padding is reduced by the same 10dp.
     */
    private val uniformDecoration = object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            outRect.right = dimens.toPxInt(10)
        }
    }

    // BANNER的Decoration要根据当前窗口大小和是否大屏区分
    private val bannerDecoration = object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // Uses the same condition under which onCreateViewHolder passes 2 rather than 1 to the
            // banner adapters: a 10dp gap then, 16dp of trailing space otherwise.
            if (expanded && landscape && !compact) {
                outRect.right = dimens.toPxInt(10)
            } else {
                outRect.right = dimens.toPx(16f)
            }
        }
    }

    /**
     * One adapter row, made of the shelf it draws from and the view type it renders; one shelf can
     * back two rows of different types.
     */
    class ShelfItem(val shelf: Shelf, val type: Int) {
        // 依据卡片id生成一个唯一的key，以便于缓存state
        var key: String = ""
            get() {
                // The key is built once and then cached. Because it always starts with the type
                // prefix, it is never empty once computed, so this check only detects the
                // not-yet-built state.
                if (field.isNotEmpty()) {
                    return field
                }
                // For example, type 2 with cards whose ids are 10 and 11 gives "2_c@10c@11"; the
                // type prefix keeps the title row and the list row of one shelf apart.
                val builder = StringBuilder("${type}_")
                shelf.niches.forEach {
                    it.cards.forEach { card ->
                        builder.append("c@${card.id}")
                    }
                }
                return builder.toString().also { field = it }
            }
    }

    // 以弱引用记录已绑定的ViewHolder，用于保存state
    data class ViewHolderRef(
        val id: String,
        val reference: WeakReference<ScrollableViewHolder>
    )

    /**
     * The banner branches create their inner adapter here, once per holder, while list rows get a
     * fresh adapter on every bind.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val context = parent.context
        return when (viewType) {
            // Title rows are a bold single-line TextView 19dp tall, ellipsized at the end and
            // coloured with the theme's main text colour.
            TYPE_TITLE_SIMPLE, TYPE_TITLE_FORWARD -> TextView(context).apply {
                val padding = dimens.toPxInt(19)
                layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, padding).apply {
                    leftMargin = horizontalPadding
                    rightMargin = horizontalPadding
                    bottomMargin = dimens.toPxInt(10)
                }
                textSize = 16f
                ellipsize = TextUtils.TruncateAt.END
                setSingleLine()
                setTextColor(ThemeManager.getColorForContext(context, ColorRes.skin_text_main_color))
                setTypeface(typeface, Typeface.BOLD)
            }.let(::ViewHolder)

            TYPE_LIST_VERTICAL -> ShelfRecyclerView(context).apply {
                // Column count is 5 when compact, 6 in expanded landscape, 5 in expanded portrait
                // and 3 otherwise. onBindViewHolder passes the same count to PlaylistAdapter, so
                // the two expressions must change together or the row height and the cards will
                // disagree.
                val h = PlaylistAdapter.getCardHeight(true, dimens, if (compact) 5 else if (expanded) if (landscape) 6 else 5 else 3)
                layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, h).apply {
                    bottomMargin = dimens.toPxInt(15)
                }
                // Right padding is cut by 10dp because uniformDecoration adds 10dp after every
                // item, so the visible end inset still equals horizontalPadding.
                setPadding(horizontalPadding, 0, horizontalPadding - dimens.toPxInt(10), 0)
                clipToPadding = false
                clipChildren = false
                // Cards fill two horizontal rows column by column, and LinearSnapHelper settles on
                // the nearest card after a fling.
                layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL)
                addItemDecoration(uniformDecoration)
                setRecycledViewPool(sharedViewPool)
                LinearSnapHelper().attachToRecyclerView(this)
            }.let { ScrollableViewHolder(it, "", it.layoutManager) }

            // Wrap-content height lets the row take the height of its PlaylistAdapter cards.
            TYPE_LIST_HORIZONTAL -> ShelfRecyclerView(context).apply {
                layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT).apply {
                    bottomMargin = dimens.toPxInt(31)
                }
                MLog.i(TAG, "padding: $horizontalPadding")
                setPadding(horizontalPadding, 0, horizontalPadding, 0)
                clipToPadding = false
                clipChildren = false
                layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                addItemDecoration(gapDecoration)
                setRecycledViewPool(sharedViewPool)
                LinearSnapHelper().attachToRecyclerView(this)
            }.let { ScrollableViewHolder(it, "", it.layoutManager) }

            // SingleListTitle gets cardHandler at creation and its shelf in onBindViewHolder via
            // bindShelf.
            TYPE_SINGLE_LIST -> SingleListTitle(context, null, cardHandler).apply {
                layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, dimens.toPxInt(24)).apply {
                    leftMargin = horizontalPadding
                    rightMargin = horizontalPadding
                    bottomMargin = dimens.toPxInt(10)
                }
            }.let(::ViewHolder)

            // A fixed 204dp row holding three horizontal rows of cards; it uses StartSnapHelper
            // and adds no item decoration.
            TYPE_SINGLE_CARD -> ShelfRecyclerView(context).apply {
                val h = dimens.toPxInt(204)
                layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, h).apply {
                    bottomMargin = dimens.toPxInt(31)
                }
                setPadding(horizontalPadding, 0, horizontalPadding, 0)
                layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.HORIZONTAL)
                clipToPadding = false
                clipChildren = false
                setRecycledViewPool(sharedViewPool)
                StartSnapHelper().attachToRecyclerView(this)
            }.let { ScrollableViewHolder(it, "", it.layoutManager) }

            // A 60dp portal row whose content width is the screen content width computed with 16dp
            // sides.
            TYPE_PORTAL -> PortalShelf(context).apply {
                layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, dimens.toPxInt(60)).apply {
                    bottomMargin = dimens.toPxInt(31)
                }
                contentPadding = horizontalPadding
                contentWidth = dimens.contentWidthPx(16f)
            }.let { ScrollableViewHolder(it, "", it.layoutManager) }

            TYPE_BANNER -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(LayoutIds.shelfcard_banner, parent, false) as ConstraintLayout
                val viewPager2 = view.findViewById<ShelfRecyclerView>(ResourceIds.viewPager2)
                // The pager is a horizontal RecyclerView. PagerSnapHelper moves one page per
                // swipe, while expanded landscape snaps to item starts instead.
                viewPager2.layoutManager = LinearLayoutManager(parent.context, RecyclerView.HORIZONTAL, false)
                if (expanded && landscape) {
                    // 大屏横屏时按起始位置对齐
                    StartSnapHelper().attachToRecyclerView(viewPager2)
                } else {
                    PagerSnapHelper().attachToRecyclerView(viewPager2)
                }
                viewPager2.addItemDecoration(bannerDecoration)
                // Height keeps a 330:132 width-to-height ratio in integer pixels. For example, a
                // 1080px parent with 16dp = 48px gives 984 wide and 984*132/330 = 393 high. It
                // reads measuredWidth, so it relies on the parent having been measured before the
                // holder is created.
                val bannerWidth = parent.measuredWidth - dimens.toPx(16f) * 2
                var bannerHeight = bannerWidth * 132 / 330
                // In expanded landscape, non-compact windows, the height comes from
                // BannerAdapter.getCardHeight for 2 per screen and the parent's laid-out width.
                if (expanded && landscape && !compact) {
                    bannerHeight = BannerAdapter.getCardHeight(dimens, 2, parent.width)
                }
                MLog.i(TAG, "Banner size: $bannerWidth x $bannerHeight, $horizontalPadding")
                view.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, bannerHeight).apply {
                    bottomMargin = dimens.toPxInt(18)
                }
                view.clipToPadding = false
                view.clipChildren = false
                // Only left padding is set, and with clipping off the pages can draw past the
                // right edge.
                view.setPadding(horizontalPadding, 0, 0, 0)
                // The count logged and given to the indicator here comes from shelfItems[0], the
                // first row. onBindViewHolder rebinds the indicator with the bound shelf's own
                // count.
                MLog.i(TAG, "setAdapter: ${shelfItems[0].shelf.flattenItems().size}")
                val num = if (expanded && landscape && !compact) 2 else 1
                viewPager2.adapter = BannerAdapter(cardHandler, dimens, num, parent.width)
                val indicator = view.findViewById<ViewPager2Indicator>(ResourceIds.indicator)
                // On non-compact tablets in landscape the indicator stays in the layout but is
                // hidden; elsewhere it is bound to the pager with the card count.
                if (dimens.isTablet && !compact && dimens.isLandscape) {
                    indicator.visibility = View.INVISIBLE
                } else {
                    indicator.bindBanner(viewPager2, shelfItems[0].shelf.flattenItems().size)
                }
                return ScrollableViewHolder(
                    view,
                    "",
                    viewPager2.layoutManager
                )
            }

            // Built the same way as TYPE_BANNER, except that BannerAdapter2 supplies both the
            // expanded height and the pager adapter.
            TYPE_BANNER2 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(LayoutIds.shelfcard_banner, parent, false) as ConstraintLayout
                val viewPager2 = view.findViewById<ShelfRecyclerView>(ResourceIds.viewPager2)
                viewPager2.layoutManager = LinearLayoutManager(parent.context, RecyclerView.HORIZONTAL, false)
                if (expanded && landscape) {
                    // 大屏横屏时按起始位置对齐
                    StartSnapHelper().attachToRecyclerView(viewPager2)
                } else {
                    PagerSnapHelper().attachToRecyclerView(viewPager2)
                }
                viewPager2.addItemDecoration(bannerDecoration)
                val bannerWidth = parent.measuredWidth - dimens.toPx(16f) * 2
                var bannerHeight = bannerWidth * 132 / 330
                if (expanded && landscape && !compact) {
                    bannerHeight = BannerAdapter2.getCardHeight(dimens, 2, parent.width)
                }
                MLog.i(TAG, "Banner size: $bannerWidth x $bannerHeight, $horizontalPadding")
                view.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, bannerHeight).apply {
                    bottomMargin = dimens.toPxInt(18)
                }
                view.clipToPadding = false
                view.clipChildren = false
                view.setPadding(horizontalPadding, 0, 0, 0)
                MLog.i(TAG, "setAdapter: ${shelfItems[0].shelf.flattenItems().size}")
                val num = if (expanded && landscape && !compact) 2 else 1
                viewPager2.adapter = BannerAdapter2(cardHandler, dimens, num, parent.width)
                val indicator = view.findViewById<ViewPager2Indicator>(ResourceIds.indicator)
                if (dimens.isTablet && !compact && dimens.isLandscape) {
                    indicator.visibility = View.INVISIBLE
                } else {
                    indicator.bindBanner(viewPager2, shelfItems[0].shelf.flattenItems().size)
                }
                return ScrollableViewHolder(
                    view,
                    "",
                    viewPager2.layoutManager
                )
            }

            else -> TextView(context).apply {
                // Any other type gets an empty TextView 19dp tall.
                layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, dimens.toPxInt(19))
            }.let(::ViewHolder)
        }
    }

    override fun getItemCount(): Int {
        return shelfItems.size
    }

    override fun getItemViewType(position: Int): Int {
        // RecyclerView asks only for positions below getItemCount, so the modulo leaves them
        // unchanged (for example 5 % 9 = 5).
        return shelfItems[position % shelfItems.size].type
    }

    /**
     * Rebuilds every row and rebinds the whole list. savedStates is kept, so rows whose key
     * reappears restore their position on bind.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun submitShelves(shelves: MutableList<Shelf>) {
        shelfItems.clear()
        // Each handled shelf id yields either a single row or a header row followed by its list,
        // both drawing on the same Shelf; shelves with other ids add no row.
        shelves.forEach { shelf: Shelf ->
            when (shelf.id) {
                1 -> shelfItems.add(ShelfItem(shelf, TYPE_BANNER))
                207 -> {
                    shelfItems.add(ShelfItem(shelf, TYPE_SINGLE_LIST))
                    shelfItems.add(ShelfItem(shelf, TYPE_SINGLE_CARD))
                }
                271 -> {
                    shelfItems.add(ShelfItem(shelf, TYPE_TITLE_SIMPLE))
                    shelfItems.add(ShelfItem(shelf, TYPE_LIST_VERTICAL))
                }
                205 -> {
                    shelfItems.add(ShelfItem(shelf, TYPE_TITLE_FORWARD))
                    shelfItems.add(ShelfItem(shelf, TYPE_LIST_HORIZONTAL))
                }
                3 ->
                    shelfItems.add(ShelfItem(shelf, TYPE_PORTAL))
                302 -> {
                    shelfItems.add(ShelfItem(shelf, TYPE_BANNER2))
                }
            }
        }
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val shelfItem = shelfItems[position % shelfItems.size]
        // The key becomes the holder's id and links this binding to savedStates and
        // viewHolderRefs.
        val id = shelfItem.key
        val scrollable = holder as? ScrollableViewHolder
        scrollable?.id = id
        MLog.i(TAG, "onBindViewHolder: $position, $id")
        when (shelfItem.type) {
            TYPE_TITLE_SIMPLE, TYPE_TITLE_FORWARD -> (holder.itemView as TextView).text = shelfItem.shelf.title
            // List rows receive a new PlaylistAdapter on every bind. The vertical grid passes an
            // extra true argument that the horizontal list omits.
            TYPE_LIST_VERTICAL -> (holder.itemView as RecyclerView).adapter = PlaylistAdapter(
                shelfItem.shelf.flattenItems(), cardHandler, onClick,
                if (compact) 5 else if (expanded) if (landscape) 6 else 5 else 3,
                dimens,
                playerStateViewModel,
                true,
            )

            TYPE_LIST_HORIZONTAL -> (holder.itemView as RecyclerView).adapter = PlaylistAdapter(
                shelfItem.shelf.flattenItems(), cardHandler, onClick,
                if (compact) 5 else if (expanded) if (landscape) 6 else 5 else 3,
                dimens,
                playerStateViewModel,
            )

            // PortalShelf views are reused across binds, so the handler is assigned again before
            // the data is set.
            TYPE_PORTAL -> (holder.itemView as PortalShelf).apply {
                cardHandler = this@HomeAdapter.cardHandler
                setData(shelfItem.shelf.flattenItems())
            }

            TYPE_SINGLE_LIST -> (holder.itemView as SingleListTitle).bindShelf(shelfItem.shelf)
            // SingleCardAdapter receives 2 when compact or in expanded landscape, and 1 otherwise.
            TYPE_SINGLE_CARD -> (holder.itemView as RecyclerView).adapter = SingleCardAdapter(
                shelfItem.shelf.flattenItems(), dimens,
                if (compact || (expanded && landscape)) 2 else 1, cardHandler
            )

            // Banner rows keep the adapter made in onCreateViewHolder and only swap its cards. The
            // indicator then follows the same tablet-landscape rule used at creation.
            TYPE_BANNER -> {
                val viewPager2 = (holder.itemView as ViewGroup).findViewById<ShelfRecyclerView>(ResourceIds.viewPager2)
                (viewPager2.adapter as BannerAdapter).updateCards(shelfItem.shelf.flattenItems())
                val indicator = holder.itemView.findViewById<ViewPager2Indicator>(ResourceIds.indicator)
                if (dimens.isTablet && !compact && dimens.isLandscape) {
                    indicator.visibility = View.INVISIBLE
                } else {
                    indicator.bindBanner(viewPager2, shelfItem.shelf.flattenItems().size)
                }
            }

            TYPE_BANNER2 -> {
                val viewPager2 = (holder.itemView as ViewGroup).findViewById<ShelfRecyclerView>(ResourceIds.viewPager2)
                (viewPager2.adapter as BannerAdapter2).updateCards(shelfItem.shelf.flattenItems())
                val indicator = holder.itemView.findViewById<ViewPager2Indicator>(ResourceIds.indicator)
                // The second banner type hides its indicator on every bind, whatever the screen.
                indicator.visibility = View.INVISIBLE
            }
        }
        val layoutManager = scrollable?.layoutManager
        // Only rows with a ScrollableViewHolder take part in save and restore; title and
        // single-list rows skip this block.
        if (scrollable != null && id.isNotEmpty()) {
            if (layoutManager != null) {
                val state = savedStates[id]
                // A holder may be recycled from another row. A snapshot is applied when one
                // exists, and otherwise the scroll is reset so the previous row's offset does not
                // carry over.
                if (state != null) {
                    MLog.i(TAG, "restoreState for ${scrollable.id} $state")
                    layoutManager.onRestoreInstanceState(state)
                    // After a TYPE_BANNER restore, the indicator moves to the first fully visible
                    // page. A result of -1 (none found, or not a LinearLayoutManager) leaves the
                    // dot as it was.
                    if (shelfItem.type == TYPE_BANNER) {
                        val indicator = holder.itemView.findViewById<ViewPager2Indicator>(ResourceIds.indicator)
                        val i = (layoutManager as? LinearLayoutManager)?.findFirstCompletelyVisibleItemPosition() ?: -1
                        MLog.i(TAG, "first visible banner: $i")
                        if (i >= 0) {
                            indicator.updateSelectedDot(i)
                        }
                    }
                } else {
                    // 没有缓存，把LayoutManager的位置重置
                    layoutManager.scrollToPosition(0)
                }
            }

            // Registered after the restore so saveScrollStates can later read this holder's layout
            // manager. The weak reference does not keep a detached holder alive.
            viewHolderRefs[id] = ViewHolderRef(id, WeakReference(scrollable))
        }
    }

    /**
     * Snapshots each holder still reachable through its weak reference into savedStates, under the
     * id recorded at bind time, then forgets all references; rows bound later register again. A
     * null snapshot is stored as null, which onBindViewHolder treats as no state and scrolls to 0.
     */
    fun saveScrollStates() {
        viewHolderRefs.forEach { (_: String, ref: ViewHolderRef) ->
            val viewHolder = ref.reference.get() ?: return@forEach
            val id = ref.id
            if (id.isNotEmpty()) {
                val state = viewHolder.layoutManager?.onSaveInstanceState()
                MLog.i(TAG, "save state for $id: $state")
                savedStates[id] = state
            }
        }
        viewHolderRefs.clear()
    }

    /**
     * Open so ScrollableViewHolder can extend it; title and single-list rows use it directly.
     */
    open class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * The id starts empty and is set to the row key on each bind. The layout manager is captured
     * at creation so that save and restore never need to search the view.
     */
    class ScrollableViewHolder(
        val view: View,
        var id: String,
        // 在onCreateViewHolder中从View取得的LayoutManager
        val layoutManager: RecyclerView.LayoutManager?
    ) : ViewHolder(view)

    /**
     * The TYPE_ values are this adapter's view types: submitShelves assigns them, and
     * onCreateViewHolder and onBindViewHolder switch on them.
     */
    companion object {
        private const val TAG = "HomeAdapter"

        private const val TYPE_BANNER = 0
        private const val TYPE_TITLE_SIMPLE = 1
        private const val TYPE_LIST_VERTICAL = 2
        private const val TYPE_TITLE_FORWARD = 3
        private const val TYPE_LIST_HORIZONTAL = 4
        private const val TYPE_SINGLE_LIST = 5
        private const val TYPE_SINGLE_CARD = 6
        private const val TYPE_PORTAL = 7
        private const val TYPE_BANNER2 = 8

        /**
         * A single rounded-corner transformation with a 15px radius on all four corners;
         * getDefaultInsets returns this same instance on every call.
         */
        private val DEFAULT_INSETS = RoundedCornersTransformation(15f, 15f, 15f, 15f)

        fun getDefaultInsets(): RoundedCornersTransformation {
            return DEFAULT_INSETS
        }
    }
}
