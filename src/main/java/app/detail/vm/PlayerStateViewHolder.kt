/*
 * Plain RecyclerView holder that carries a row's position, a PlayerStateViewModel and optional
 * Compose states for a song and an index, both null by default.
 */
package app.detail.vm

import android.view.View
import androidx.compose.runtime.MutableState
import androidx.recyclerview.widget.RecyclerView
import app.home.banner.PlayerStateViewModel
import com.tencent.qqmusic.core.song.SongInfo

class PlayerStateViewHolder(
    view: View,
    private val position: Int,
    val playerStateViewModel: PlayerStateViewModel,
    val songState: MutableState<SongInfo?>? = null,
    val indexState: MutableState<Int?>? = null
) : RecyclerView.ViewHolder(view)
