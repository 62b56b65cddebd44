/*
 * Lists related songs in a RecyclerView. Each row is an inflated data binding that receives the
 * shared view model and its RelativeSongInfo. The item list is filled from outside by the
 * relative_song_list binding adapter, which then calls notifyDataSetChanged.
 */
package app.player.callbacks

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusiclite.databinding.VideoPlayerRelativeSongItemBinding
import com.tencent.qqmusiclite.video.VideoPlayerViewModel

class RelativeSongAdapter(
    private val viewModel: VideoPlayerViewModel
) : RecyclerView.Adapter<RelativeSongAdapter.RelativeSongViewHolder>() {

    /**
     * A public, mutable list that the adapter reads directly. Whoever changes it must notify the
     * adapter afterwards.
     */
    val items = mutableListOf<RelativeSongInfo>()

    override fun onBindViewHolder(holder: RelativeSongViewHolder, position: Int) {
         // A position outside the list is skipped, and the row keeps whatever it showed before.
         if(position < items.size && position >= 0) {
             holder.bind(viewModel, items[position])
         }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RelativeSongViewHolder = RelativeSongViewHolder.from(parent)

    override fun getItemCount(): Int = items.size

    class RelativeSongViewHolder private constructor(
        private val binding: VideoPlayerRelativeSongItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(
            viewModel: VideoPlayerViewModel,
            item: RelativeSongInfo
        ) {
            binding.viewModel = viewModel
            binding.songItem = item
            // Applies the new variables immediately, so the row is drawn with the current song
            // rather than on a later frame.
            binding.executePendingBindings()
        }

        companion object {
            /**
             * Passes attachToRoot false because RecyclerView attaches the row view itself.
             */
            fun from(parent: ViewGroup): RelativeSongViewHolder {
                val binding =
                    VideoPlayerRelativeSongItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                return RelativeSongViewHolder(binding)
            }
        }
    }

}
