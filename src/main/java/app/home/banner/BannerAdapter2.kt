/*
 * Shows banner cards as equal-size image tiles and reports 1000 copies of the card list so
 * scrolling keeps cycling, with each position mapped back to a card by modulo. Tile size comes
 * from container width, column count and dp padding and spacing, computed once in init and also
 * exposed statically. Binding picks a dark-mode or normal cover, loads it with Coil into the tile
 * and routes clicks to cardHandler; exposure reports use the same modulo mapping.
 */
package app.home.banner

import android.util.Size
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.navigation.CheckboxBackgroundDrawable
import app.home.exposure.CardAdapter
import app.home.exposure.ExposureInfo
import app.res.ScreenDimens
import app.ui.theme.DarkModeUtil
import coil.imageLoader
import coil.request.ImageRequest
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiclite.api.GlobalContext
import com.tencent.qqmusiclite.theme.ThemeManager
import h.o.r.p0.shelf.Card

class BannerAdapter2(
    val cardHandler: (card: Card) -> Unit,
    val dimens: ScreenDimens,
    private val columnCount: Int,
    private val containerWidth: Int,
) : CardAdapter<BannerAdapter2.BannerViewHolder>() {
    class BannerViewHolder(
        val imageView: ImageView,
    ) : RecyclerView.ViewHolder(imageView)

    private val cardWidth: Int
    private val cardHeight: Int

    companion object {
        /**
         * Returns only the tile height, so a parent can size its container with the same
         * arithmetic the adapter will use.
         */
        fun getCardHeight(
            dimens: ScreenDimens,
            columnCount: Int,
            containerWidth: Int
        ): Int {
            val cardSize = calculateCardSize(dimens, columnCount, containerWidth)
            MLog.i("BannerAdapter", "cardSize: $cardSize")
            return cardSize.height
        }

        /**
         * Removes 16dp padding on each side and one 10dp gap between neighbouring columns, then
         * splits the rest evenly and keeps a 196:490 height ratio, all in integer pixels. Example:
         * if 16dp is 48px and 10dp is 30px, width 1080 with 2 columns gives 984, minus 30 is 954,
         * so width 477 and height 477*196/490=190. columnCount must be at least 1.
         */
        fun calculateCardSize(
            dimens: ScreenDimens,
            columnCount: Int,
            containerWidth: Int
        ): Size {
            val padding = dimens.toPx(16f)
            // 计算除去padding后可用宽度
            val availableContentWidth = containerWidth - padding * 2
            val spacing = dimens.toPxInt(10)
            // 计算总间距宽度（列数-1间距）
            val totalSpacing = spacing * (columnCount - 1)
            // 计算实际可用宽度（减去所有间距）
            val usableWidth = availableContentWidth - totalSpacing

            // 使用调整后的可用宽度计算卡片宽度
            val cardWidth = usableWidth / columnCount
            // 宽高比
            val cardHeight = cardWidth * 196 / 490
            return Size(cardWidth, cardHeight)
        }
    }

    /**
     * This is the backing list, changed only through updateCards, while the adapter reports
     * positions far beyond its size.
     */
    private val cards = mutableListOf<Card>()

    init {
        val cardSize =
            calculateCardSize(dimens, columnCount, containerWidth)
        cardWidth = cardSize.width
        cardHeight = cardSize.height
    }

    /**
     * Replaces the list rather than merging, then refreshes everything, since every position
     * repeats the list.
     */
    fun updateCards(cards: List<Card>) {
        this.cards.clear()
        this.cards.addAll(cards)

        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        MLog.i(
            "BannerAdapter",
            "$cardWidth x $cardHeight"
        )
        val imageView =
            ImageView(parent.context).apply {
                contentDescription = "个性化推荐"
            }
        val p =
            RecyclerView.LayoutParams(cardWidth, cardHeight)
        imageView.layoutParams = p
        return BannerViewHolder(imageView)
    }

    override fun onBindViewHolder(holder: BannerViewHolder, position: Int) {
        if (cards.isEmpty()) {
            MLog.w("BannerAdapter", "No Data")
            return
        }
        // Maps the looped position to a real card; with 3 cards, position 1000 shows card 1000 % 3
        // = 1.
        val card = cards[position % cards.size]
        val imageUrl = card.coverUrl
        val backgrounds = card.extras
        // This falls back to the normal cover URL when extras is null or has no "black_cover" key.
        val imageUrlLight = backgrounds?.get("black_cover") ?: imageUrl

        // dark mode
        val imageUrl2 =
            if (
                DarkModeUtil.isDarkMode(GlobalContext.context)
            ) {
                // Dark mode takes the black_cover variant, and light mode always uses coverUrl.
                imageUrlLight as String
            } else {
                imageUrl
            }
        // The request targets the reused ImageView and shows a theme-aware drawable while loading
        // and on failure. It is enqueued on the context's shared Coil loader, so binding does not
        // block.
        val requestBuilder = with(holder.imageView.context) {
            val builder = imageLoader
            val request =
                ImageRequest.Builder(holder.imageView.context)
                    .data(imageUrl2)
                    .target(holder.imageView)
                    .apply {
                        transformations(
                            HomeAdapter.getDefaultInsets()
                        )
                        placeholder(
                            CheckboxBackgroundDrawable(
                                ThemeManager.isLightMode(
                                    holder.imageView.context
                                ).not()
                            )
                        )
                        error(
                            CheckboxBackgroundDrawable(
                                ThemeManager.isLightMode(
                                    holder.imageView.context
                                ).not()
                            )
                        )
                    }.build()
            builder.enqueue(request)
        }
        // Captures this bind's card, so a recycled view's listener is replaced with the card now
        // shown.
        holder.imageView.setOnClickListener {
            cardHandler.invoke(card)
        }
    }

    /**
     * Reports 1000 copies of the list; 4 cards give 4000 positions, and an empty list gives 0.
     */
    override fun getItemCount(): Int = cards.size * 1000

    /**
     * Uses the same modulo mapping as binding, so the reported id matches the displayed tile.
     */
    override fun getExposureInfo(position: Int): ExposureInfo {
        val rp = position % cards.size
        return if (rp < cards.size) {
            val card = cards[rp]
            ExposureInfo(
                5002999,
                "8",
                card.id,
                "preference",
                extra = card.extras
            )
        } else {
            ExposureInfo.EMPTY
        }
    }
}
