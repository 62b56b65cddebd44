/*
 * Shows a horizontally scrolling, snapping row of portal cards and hands the tapped card to a
 * caller-supplied handler. setData copies the cards into the shelf's own list, sizes each card
 * from contentWidth, applies contentPadding and installs a fresh adapter. The adapter tags each
 * card view with its position, and the shared click listener reads that tag back to find the card
 * in the same list. Exposure reporting comes from the ShelfRecyclerView host, which reads each
 * card's ExposureInfo from the adapter.
 */
package com.tencent.qqmusiclite.fragment.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.res.ResourceIds
import h.o.r.p0.shelf.Card
import app.home.exposure.CardAdapter as ExposureAdapter
import app.home.exposure.ExposureInfo
import app.home.exposure.StartSnapHelper
import com.tencent.qqmusic.innovation.common.logging.MLog

class PortalShelf @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    companion object {}

    /**
     * The only child view; it also tracks and reports card exposure.
     */
    private val recyclerView = ShelfRecyclerView(context)
    /**
     * Owned copy of the cards, shared with the adapter, so a position tag always indexes the list
     * that was bound.
     */
    private val cards = mutableListOf<Card>()

    var contentPadding = 0
    var contentWidth = 0

    /**
     * Views without an Int position tag are ignored rather than throwing.
     */
    private val onClickListener = OnClickListener {
        val index = it.getTag(ResourceIds.qqmusiclite_portal_index) as? Int ?: return@OnClickListener
        val card = cards[index]
        MLog.i("PortalShelf", "onClick: $index $card")
        cardHandler?.invoke(card)
    }
    var cardHandler: ((Card) -> Unit)? = null

    /**
     * Read in onCreateViewHolder, so it must be set before the adapter creates its holders.
     */
    var cardWidth: Int = 0

    val layoutManager: RecyclerView.LayoutManager?
        get() = recyclerView.layoutManager

    init {
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // With padding applied in setData, this lets cards scroll through the padded edges instead
        // of being clipped there.
        recyclerView.clipToPadding = false
        addView(recyclerView)
        StartSnapHelper().attachToRecyclerView(recyclerView)
    }

    /**
     * Splits contentWidth evenly for up to five cards and by 5.2 beyond that, so part of a sixth
     * card shows. For example, contentWidth 1040 gives 260 for four cards and 200 for eight. A
     * count of zero or less keeps the previous width.
     */
    fun updateCardWidth(cardCount: Int) {
        if (cardCount <= 0) return
        cardWidth = (contentWidth / if (cardCount <= 5) {
            cardCount.toDouble()
        } else {
            5.2
        }).toInt()
    }

    /**
     * contentPadding and contentWidth must be set before this call, because both are read here.
     */
    fun setData(cards: List<Card>) {
        recyclerView.setPadding(contentPadding, 0, contentPadding, 0)

        this.cards.clear()
        this.cards.addAll(cards)
        val cardAdapter = CardAdapter(this.cards)
        // Runs before the adapter is attached, so holders created for this data get the new width.
        updateCardWidth(this.cards.size)
        recyclerView.adapter = cardAdapter
    }

    class PortalCardViewHolder(val card: PortalCard) : RecyclerView.ViewHolder(card)

    inner class CardAdapter(private val data: List<Card>) :
        ExposureAdapter<PortalCardViewHolder>() {

        /**
         * Positions past the end of the data get ExposureInfo.EMPTY rather than an index error;
         * other positions report the card's title and extras.
         */
        override fun getExposureInfo(position: Int): ExposureInfo {
            if (position < data.size) {
                val card = data[position]
                return ExposureInfo(
                    5000007,
                    "8",
                    card.title,
                    "portal",
                    extra = card.extras,
                )
            }
            return ExposureInfo.EMPTY
        }

        override fun onBindViewHolder(holder: PortalCardViewHolder, position: Int) {
            val card = data[position]
            val portalCard = holder.card
            portalCard.setOnClickListener(onClickListener)
            portalCard.update(card.coverUrl, card.title)
            // Read back by onClickListener to find the tapped card.
            portalCard.setTag(ResourceIds.qqmusiclite_portal_index, position)
        }

        override fun onCreateViewHolder(parent: ViewGroup, position: Int): PortalCardViewHolder {
            val context = parent.context
            val portalCard = PortalCard(context)
            // Width is fixed when the view is created; height fills the shelf.
            val layoutParams = RecyclerView.LayoutParams(cardWidth, ViewGroup.LayoutParams.MATCH_PARENT)
            portalCard.layoutParams = layoutParams
            return PortalCardViewHolder(portalCard)
        }

        override fun getItemCount(): Int = data.size

    }

}
