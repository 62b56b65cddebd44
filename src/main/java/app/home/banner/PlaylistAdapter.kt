/*
 * Lays out a fixed list of playlist Cards as PlaylistCard views that share one
 * PlayerStateViewModel. Width and height come from companion helpers at construction. In compact
 * mode the width drops the inter-column gaps, while the height still uses the gapped measure.
 */
package app.home.banner

import android.util.Size
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.res.ScreenDimens
import app.home.exposure.CardAdapter
import app.home.exposure.ExposureInfo
import h.o.r.p0.shelf.Card
import app.player.event.SongEvent
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiclite.fragment.home.view.PlaylistCard

class PlaylistAdapter(
    private val cards: List<Card>,
    val onCardClick: (Card) -> Unit,
    private val onItemClick: (Int, Any) -> Unit,
    private val columns: Int,
    dimens: ScreenDimens,
    private val playerState: PlayerStateViewModel,
    val compact: Boolean = false,
) : CardAdapter<PlaylistAdapter.PlaylistViewHolder>() {
  private val cardWidth = computeColumnWidth(compact, dimens, columns)
  private val cardHeight = measureCard(dimens, columns).height

  override fun getExposureInfo(position: Int): ExposureInfo {
    return if (position < cards.size) {
      val item = cards[position]
      ExposureInfo(5000007, "8", item.id, "playlist", 0, item.extras)
    } else {
      ExposureInfo.EMPTY
    }
  }

  override fun onBindViewHolder(holder: PlaylistViewHolder, position: Int) {
    val card = cards[position]
    // Each card's target must be a SongEvent.IdEvent, because the cast throws for any other
    // target.
    holder.card.bindCard(card.coverUrl, card.title, (card.target as SongEvent.IdEvent).id, card)
    holder.card.setOnClickListener { onCardClick(card) }
  }

  override fun getItemCount(): Int {
    return cards.size
  }

  override fun getItemViewType(position: Int): Int {
    return 1
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaylistViewHolder {
    val context = parent.context
    val playlistCard = PlaylistCard(context, null, playerState)
    MLog.i(TAG, "cardSize: ${cardWidth} x $cardHeight, $compact")
    playlistCard.layoutParams = RecyclerView.LayoutParams(cardWidth, cardHeight)
    return PlaylistViewHolder(playlistCard)
  }

  class PlaylistViewHolder(val card: PlaylistCard) : RecyclerView.ViewHolder(card)

  companion object {
    private const val TAG = "PlaylistAdapter"

    fun getCardHeight(compact: Boolean, dimens: ScreenDimens, columns: Int): Int {
      return measureCard(dimens, columns).also {
        MLog.i(TAG, "cardSize: $it")
      }.let { if (compact) it.height * 2 + dimens.toPx(16f) * 2 else it.height }
    }

    private fun measureCard(dimens: ScreenDimens, columns: Int): Size {
      // Unlike BannerAdapter, a 10-unit gap is taken once per column rather than once per gap.
      // With contentWidthPx(16f) of 1000, toPxInt(10) of 30 and 4 columns, this gives (1000 - 120)
      // / 4 = 220.
      val width =
              (dimens.contentWidthPx(16f) - dimens.toPxInt(10) * columns) / columns

      // Height is the width plus a fixed 46 units, so 220 plus a toPxInt(46) of 138 gives 358.
      val columnHeight = width + dimens.toPxInt(46)
      return Size(width, columnHeight)
    }

    private fun computeColumnWidth(compact: Boolean, dimens: ScreenDimens, columns: Int): Int {
      return if (compact) {
        // Compact columns share the full content width with no gaps, so 1000 / 4 = 250.
        dimens.contentWidthPx(16f) / columns
      } else {
        (dimens.contentWidthPx(16f) - dimens.toPxInt(10) * columns) / columns
      }
    }
  }
}
