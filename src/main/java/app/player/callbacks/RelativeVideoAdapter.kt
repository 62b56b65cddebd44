/*
 * Lists related videos in a RecyclerView, one data-bound row per RelativeMVInfo, with the shared
 * view model passed to every row. The relative_video_list binding adapter clears and refills the
 * items, then calls notifyDataSetChanged.
 */
package app.player.callbacks

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusiclite.databinding.VideoPlayerRelativeVideoItemBinding
import com.tencent.qqmusiclite.video.VideoPlayerViewModel

class RelativeVideoAdapter(
    private val viewModel: VideoPlayerViewModel,
) : RecyclerView.Adapter<RelativeVideoAdapter.RelativeVideoViewHolder>() {

    /**
     * The adapter holds no copy of this list. Changes show up only after a notify call.
     */
    val items = mutableListOf<RelativeMVInfo>()

    override fun onBindViewHolder(holder: RelativeVideoViewHolder, position: Int) {
        // An out-of-range position binds nothing, leaving the recycled row's previous content in
        // place.
        if(position < items.size && position >= 0) {
            holder.bind(viewModel, items[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RelativeVideoViewHolder = RelativeVideoViewHolder.from(parent)

    override fun getItemCount(): Int = items.size

    class RelativeVideoViewHolder private constructor(
        private val binding: VideoPlayerRelativeVideoItemBinding)
        : RecyclerView.ViewHolder(binding.root) {

        fun bind(
            viewModel: VideoPlayerViewModel,
            item: RelativeMVInfo
        ) {
            binding.viewModel = viewModel
            binding.videoItem = item
            // Forces the binding to update now, so recycled rows never briefly show the previous
            // video.
            binding.executePendingBindings()
        }

        companion object {
            /**
             * Inflated without attaching, because RecyclerView adds the row view to itself.
             */
            fun from(parent: ViewGroup): RelativeVideoViewHolder {
                val binding =
                    VideoPlayerRelativeVideoItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                return RelativeVideoViewHolder(binding)
            }
        }
    }

}
