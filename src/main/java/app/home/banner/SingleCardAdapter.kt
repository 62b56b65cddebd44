/*
 * Lays out a fixed list of song cards as SingleCard views, one per position, without looping. Each
 * view's width comes from calculateCardWidth, and its height wraps content. Binding passes id,
 * cover, title and subtitle to the view and routes clicks to cardHandler.
 */
package app.home.banner

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.home.exposure.CardAdapter
import app.home.exposure.ExposureInfo
import app.res.ScreenDimens
import com.tencent.qqmusiclite.fragment.home.view.SingleCard
import h.o.r.p0.shelf.Card

class SingleCardAdapter(
    private val cards: List<Card>,
    dimens: ScreenDimens,
    private val spanCount: Int,
    val cardHandler: (card: Card) -> Unit,
) : CardAdapter<SingleCardAdapter.SingleCardViewHolder>() {
    companion object {
        /**
         * Calculate the width of the card.
         *
         * single col occupy all the space
         */
        private fun calculateCardWidth(supportFullBleed: Boolean, dimens: ScreenDimens, spanCount: Int): Int {
            // A single span fills the parent instead of dividing a pixel width.
            if (spanCount == 1) {
                return ViewGroup.LayoutParams.MATCH_PARENT
            }
            return if (!supportFullBleed) {
                val cardSpacing = dimens.toPxInt(10)
                (dimens.contentWidthPx(16f) - cardSpacing * spanCount) / spanCount
            } else {
                // card 之间不留空
                dimens.contentWidthPx(16f) / spanCount
            }
        }
    }

    /**
     * This always uses the no-gap layout. For example, if contentWidthPx(16f) returns 1000 and
     * spanCount is 3, each card is 333px wide after integer division.
     */
    private val cardWidth: Int = calculateCardWidth(true, dimens, spanCount)

    class SingleCardViewHolder(
        val singleView: SingleCard,
    ) : RecyclerView.ViewHolder(singleView)

    /**
     * Positions past the list give EMPTY rather than throwing.
     */
    override fun getExposureInfo(position: Int): ExposureInfo {
        return if (position < cards.size) {
            val card = cards[position]
            ExposureInfo(
                actionId = 5000007,
                from = "8",
                contentId = card.id,
                contentType = "song",
                extra = card.extras
            )
        } else {
            ExposureInfo.EMPTY
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SingleCardViewHolder {
        val itemView = SingleCard(parent.context, null).apply {
            layoutParams =
                RecyclerView.LayoutParams(cardWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        return SingleCardViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: SingleCardViewHolder, position: Int) {
        // card.id must be numeric text, because toLong throws NumberFormatException otherwise.
        val card = cards[position]
        holder.singleView.apply {
            bind(
                card.id.toLong(),
                card.coverUrl,
                card.title,
                card.subtitle
            )
            setOnClickListener { cardHandler.invoke(card) }
        }
    }

    override fun getItemCount(): Int = cards.size

    /**
     * Every item shares one view type, so any SingleCard holder can be reused for any position.
     */
    override fun getItemViewType(position: Int) = 2
}
