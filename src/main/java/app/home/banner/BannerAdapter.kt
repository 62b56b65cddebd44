/*
 * Supplies banner images to an endlessly scrolling RecyclerView. updateCards replaces the list,
 * and each virtual position maps back onto a real card by modulo, both for binding and for
 * exposure reporting. Card size is fixed at construction from the screen width, the column count
 * and the margins. The companion exposes the same calculation so callers can size the container
 * before any adapter exists.
 */
package app.home.banner

import android.annotation.SuppressLint
import android.util.Size
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.res.ScreenDimens
import app.home.exposure.CardAdapter
import app.home.exposure.ExposureInfo
import h.o.r.p0.shelf.Card
import app.navigation.CheckboxBackgroundDrawable
import coil.imageLoader
import coil.request.ImageRequest
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiclite.theme.ThemeManager

class BannerAdapter(
    val onCardClick: (Card) -> Unit,
    val dimens: ScreenDimens,
    private val columns: Int,
    private val width: Int,
) : CardAdapter<BannerAdapter.BannerViewHolder>() {
  /**
   * Both dimensions are fixed for the adapter's lifetime, so a new width or column count needs a
   * new adapter.
   */
  private val cardWidth = getCardSize(dimens, columns, width).width
  private val cardHeight = getCardSize(dimens, columns, width).height
  private val cards = mutableListOf<Card>()

  @SuppressLint("NotifyDataSetChanged")
  fun updateCards(newCards: List<Card>) {
    cards.clear()
    cards.addAll(newCards)
    // The whole virtual range changes with the list size, so a full refresh is used rather than
    // item-level notifications.
    notifyDataSetChanged()
  }

  override fun getExposureInfo(position: Int): ExposureInfo {
    // Virtual positions wrap onto the real list: with 3 cards, position 7 reports card 1.
    val actualPosition = position % cards.size
    return if (actualPosition < cards.size) {
      val item = cards[actualPosition]
      ExposureInfo(5000007, "8", item.id, "banner", 0, item.extras)
    } else {
      ExposureInfo.EMPTY
    }
  }

  // Large virtual count so the banner can be scrolled endlessly
  override fun getItemCount(): Int {
    return cards.size * 1000
  }

  override fun onBindViewHolder(holder: BannerViewHolder, position: Int) {
    if (cards.isEmpty()) {
      return MLog.w(TAG, "No Data")
    }
    // This uses the same wrap as exposure reporting, so the bound image and the reported card
    // match.
    val actualPosition = position % cards.size
    val card = cards[actualPosition]
    holder.imageView.also { image ->
      val imageUrl = card.coverUrl
      val loading = image.context.imageLoader
      val request =
          ImageRequest.Builder(image.context)
              .data(imageUrl)
              .target(image)
              .apply {
                transformations(HomeAdapter.getDefaultInsets())
                // The placeholder and error drawables take the inverse of light mode, so they
                // follow the current theme.
                placeholder(
                    CheckboxBackgroundDrawable(
                        !ThemeManager.isLightMode(holder.imageView.context),
                    ),
                )
                error(
                    CheckboxBackgroundDrawable(
                        !ThemeManager.isLightMode(holder.imageView.context),
                    ),
                )
              }
              .build()
      loading.enqueue(request)
    }
    holder.imageView.setOnClickListener { onCardClick(card) }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
    MLog.i(TAG, "$cardWidth x $cardHeight")
    return BannerViewHolder(ImageView(parent.context).apply {
      contentDescription = "首页banner图"
      layoutParams = RecyclerView.LayoutParams(cardWidth, cardHeight)
    })
  }

  class BannerViewHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

  companion object {
    private const val TAG = "BannerAdapter"

    fun getCardHeight(dimens: ScreenDimens, columns: Int, width: Int): Int {
      return getCardSize(dimens, columns, width).also { MLog.i(TAG, "cardSize: $it") }.height
    }

    fun getCardSize(
        dimens: ScreenDimens,
        columns: Int,
        width: Int,
    ): Size {
      // Two 16-unit side margins and a 10-unit gap between neighbouring columns are removed before
      // dividing. For example, with width 1080, toPx(16f) of 48, toPxInt(10) of 30 and 2 columns,
      // (1080 - 96 - 30) / 2 = 477.
      val columnWidth =
          (width - dimens.toPx(16f) * 2 - dimens.toPxInt(10) * (columns - 1)) / columns
      // Height keeps a 196:490 ratio using integer division, so a width of 477 gives 190.
      val columnHeight = columnWidth * 196 / 490
      return Size(columnWidth, columnHeight)
    }
  }
}
