/*
 * Lists the available resolutions in a RecyclerView. Every row gets the shared view model and one
 * ResolutionListInfo through data binding. The resolution_list binding adapter replaces the items
 * and redraws all rows whenever a new list arrives.
 */
package app.player.callbacks

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusiclite.databinding.VideoPlayerResolutionItemBinding
import com.tencent.qqmusiclite.video.VideoPlayerViewModel

class ResolutionAdapter(
    private val viewModel: VideoPlayerViewModel
) : RecyclerView.Adapter<ResolutionAdapter.ResolutionViewHolder>() {

    /**
     * Written by the resolution_list binding adapter. Nothing here notifies on change, so writers
     * must.
     */
    val items = mutableListOf<ResolutionListInfo>()

    override fun onBindViewHolder(holder: ResolutionViewHolder, position: Int) {
        // Rows whose position is outside the list are left unbound.
        if(position < items.size && position >= 0) {
            holder.bind(viewModel, items[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ResolutionViewHolder = ResolutionViewHolder.from(parent)

    override fun getItemCount(): Int = items.size

    class ResolutionViewHolder private constructor(
        private val binding: VideoPlayerResolutionItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(
            viewModel: VideoPlayerViewModel,
            item: ResolutionListInfo
        ) {
            binding.setViewModel(viewModel)
            binding.setItem(item)
            // Pushes viewModel and item into the views immediately instead of waiting for the next
            // frame.
            binding.executePendingBindings()
        }

        companion object {
            /**
             * The row is not attached to the parent here; RecyclerView attaches it.
             */
            fun from(parent: ViewGroup): ResolutionViewHolder {
                val binding =
                    VideoPlayerResolutionItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                return ResolutionViewHolder(binding)
            }
        }
    }

}
