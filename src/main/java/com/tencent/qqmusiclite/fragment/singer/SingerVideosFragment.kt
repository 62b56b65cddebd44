/*
 * Shows a singer's videos as a two-column grid under one full-width header that offers a tag
 * filter and a sort toggle. loadData asks the view model to load videos. observeViewModel passes
 * each mvList emission into SingerVideoAdapter, which draws every cell as an MvItem; tapping a
 * cell opens the video player with that single vid. The header's tag dialog lists
 * viewModel.filterList through TagAdapter and sends the chosen index back with selectFilter, and
 * the sort dialog calls toggleVideoOrder. resumeTimeMillis is set in onResume and read in onStop
 * to report how long the page was shown.
 */
package com.tencent.qqmusiclite.fragment.singer

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.tencent.qqmusic.data.singer.dto.SingerMvFilterGson
import com.tencent.qqmusic.data.singer.dto.SingerMvGson
import com.tencent.qqmusic.innovation.common.util.ConvertUtils
import com.tencent.qqmusiccommon.statistics.superset.reports.ClickExpoReport
import com.tencent.qqmusiccommon.util.Util4Common
import com.tencent.qqmusiclite.R
import app.ui.binding.SingerSelectTagActionSheetBinding
import com.tencent.qqmusiclite.theme.ThemeManager
import app.singer.list.BaseListAdapter
import com.tencent.qqmusiclite.ui.theme.AppTheme
import com.tencent.qqmusiclite.ui.widget.mv.MvItem
import com.tencent.qqmusiclite.video.VideoPlayerActivity
import app.player.state.PathTracker

class SingerVideosFragment : BaseSingerFragment() {
    /**
     * Holds the time of the latest onResume; it stays 0 until the first resume.
     */
    private var resumeTimeMillis: Long = 0

    companion object {
        fun newInstance(bundle: Bundle?): SingerVideosFragment {
            val fragment = SingerVideosFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    @Composable
    private fun VideoHeader(collectText: String, songText: String) {
        // The two pickers appear only when the filter list is non-empty. A null or empty list
        // gives a 5dp spacer, so the header row still takes a slot in the grid.
        if ((viewModel.filterList.value?.size ?: 0) > 0) {
            ConstraintLayout(modifier = Modifier.fillMaxWidth().height(42.dp)) {
                val (firstText, secondText) = createRefs()
                TextWithArrow(Modifier.constrainAs(firstText) {
                    start.linkTo(parent.start)
                    centerVerticallyTo(parent)
                }, collectText, onClick = {
                    val list = viewModel.filterList.value
                    // 处理数据为空的情况
                    showSelectTagDialog(list ?: emptyList())
                })

                TextWithArrow(Modifier.constrainAs(secondText) {
                    end.linkTo(parent.end)
                    centerVerticallyTo(parent)
                }, songText, onClick = {
                    showSortDialog(viewModel.getVideoOrder() == 1) {
                        viewModel.toggleVideoOrder()
                    }
                })
            }
        } else {
            Spacer(
                Modifier.height(5.dp),
            )
        }
    }

    override fun initContent() {
        adapter = SingerVideoAdapter()
        // Stable ids come from getItemId, which returns mvId, so each video in the list needs a
        // distinct mvId to keep its own id.
        adapter.setHasStableIds(true)
    }

    override fun loadData(isRefresh: Boolean) {
        viewModel.loadVideos(isRefresh)
    }

    /**
     * The grid has two spans. Content cells take one span each, two per row, while the header and
     * any other view type take both spans. For example, position 0 (the header) fills a row, and
     * positions 1 and 2 share the next row.
     */
    override fun createLayoutManager(): RecyclerView.LayoutManager = GridLayoutManager(requireContext(), 2).apply {
        spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int = if (adapter.getItemViewType(position) == BaseListAdapter.getContentType()) {
                1
            } else {
                2
            }
        }
    }

    override fun setupRecyclerView() {
        // Horizontal padding is 15dp on each side, and 65dp of bottom padding leaves room below
        // the last row. The spacing decoration is added before the base setup runs.
        val padding = ConvertUtils.dp2px(15f)
        val paddingBottom = ConvertUtils.dp2px(65f)
        recyclerView.setPadding(padding, 0, padding, paddingBottom)
        recyclerView.addItemDecoration(
            SpacingItemDecoration(ConvertUtils.dp2px(10f)),
        )
        super.setupRecyclerView()
    }

    // 播放视频的方法
    private fun playVideo(vid: String) {
        // The player gets a one-element vid list, so only the tapped video is queued, along with
        // the current navigation path from PathTracker.
        VideoPlayerActivity.Builder
            .setFromPath(PathTracker.buildPath())
            .setVidList(arrayListOf(vid))
            .start(requireContext())
    }

    inner class SingerVideoAdapter : BaseListAdapter<SingerMvGson>() {
        override fun createPlaceholderItem(): SingerMvGson = SingerMvGson()

        /**
         * This relies on the stable ids enabled in initContent.
         */
        override fun getItemId(position: Int): Long = getItem(position).mvId

        override fun hasHeader(): Boolean = true

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The base class binds first; then each holder's compose view gets content that
            // matches its holder type.
            super.onBindViewHolder(holder, position)
            when (holder) {
                is BaseListAdapter.HeaderViewHolder ->
                    (holder.composeView).apply {
                        setContent {
                            AppTheme {
                                // Both labels are read only at bind time, so the header shows a
                                // new filter or sort name only after it is rebound, as happens
                                // through notifyDataSetChanged in the mvList observer.
                                VideoHeader(viewModel.getSelectedFilterName(), viewModel.getSongSortName())
                            }
                        }
                    }

                is BaseListAdapter.ContentViewHolder -> {
                    val item = getItem(position)
                    (holder.composeView).apply {
                        setContent {
                            AppTheme {
                                with(item) {
                                    MvItem(
                                        pic = picUrl,
                                        playCount = Util4Common.formatNumber("0.0", playCount, 4),
                                        time = duration.toString(),
                                        title = title,
                                        type = type,
                                        playIconMark = iconType,
                                        onItemClick = {
                                            playVideo(vid)
                                        },
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private fun showSelectTagDialog(list: List<SingerMvFilterGson>) {
        // If the fragment is no longer attached to an activity, no dialog is shown.
        val activity = activity ?: return
        val bottomSheetDialog = BottomSheetDialog(activity)
        val viewBinding = SingerSelectTagActionSheetBinding.inflate(layoutInflater, null, false)
        val recyclerView = viewBinding.tagRecyclerView
        // Four tags per row, with vertical scrolling turned off so the grid lays out every tag at
        // full height inside the sheet instead of scrolling.
        val gridLayoutManager = object : GridLayoutManager(activity, 4) {
            override fun canScrollVertically(): Boolean = false
        }
        recyclerView.layoutManager = gridLayoutManager
        // A tap first closes the sheet and then applies the filter index through the view model.
        recyclerView.adapter = TagAdapter(list, viewModel.getSelectedFilterIndex()) { position ->
            bottomSheetDialog.dismiss()
            viewModel.selectFilter(position)
        }
        viewBinding.dialogSortCancel.setOnClickListener { bottomSheetDialog.dismiss() }
        bottomSheetDialog.setContentView(viewBinding.root)
        // Clears the default background of the bottom-sheet container so the inflated layout's own
        // background is what shows.
        bottomSheetDialog.window?.findViewById<ViewGroup>(R.id.design_bottom_sheet)?.let {
            it.setBackgroundResource(android.R.color.transparent)
        }
        bottomSheetDialog.show()
    }

    /**
     * checkedPos starts as the view model's selected filter index; a value of -1 means no explicit
     * choice.
     */
    inner class TagAdapter(private val list: List<SingerMvFilterGson>, private var checkedPos: Int, val onItemClick: (Int) -> Unit) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int = list.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            holder as TagViewHolder
            val data = list[position]
            holder.textView.text = data.name
            // && binds tighter than ||. A tag is highlighted when it is the checked one, or when
            // it is the first tag and checkedPos is -1. With checkedPos -1, only index 0 is
            // highlighted.
            if (position == checkedPos || position == 0 && checkedPos == -1) {
                holder.textView.setTextColor(resources.getColor(R.color.skin_highlight_selected_color_ivory))
            } else {
                holder.textView.setTextColor(ThemeManager.getColorForContext(context, R.attr.skin_text_main_color))
            }

            holder.container.setOnClickListener {
                onTagClick(position, it)
            }
        }

        private fun onTagClick(position: Int, view: View) {
            // The callback runs before the local state changes, so the sheet has already been
            // dismissed when the highlight is moved and the list rebound.
            onItemClick(position)
            checkedPos = position
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflate = layoutInflater.inflate(R.layout.singer_select_tag_item, parent, false)
            return TagViewHolder(inflate)
        }

        inner class TagViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val textView: TextView = itemView.findViewById(R.id.singer_select_tag_name)
            val container: FrameLayout = itemView.findViewById(R.id.singer_select_tag_container)
        }
    }

    override fun observeViewModel() {
        super.observeViewModel()
        // Each emission replaces the items along with the hasMoreVideos flag, and the full rebind
        // also refreshes the header labels.
        viewModel.mvList.observe(viewLifecycleOwner) { mvList ->
            (adapter as SingerVideoAdapter).apply {
                submitItems(mvList, viewModel.hasMoreVideos)
                adapter.notifyDataSetChanged()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        resumeTimeMillis = System.currentTimeMillis()
        // Sends the same report id with 1 on resume; onStop sends it with 2 and the exposure
        // duration.
        ClickExpoReport(6000103, 1).report()
    }

    override fun onStop() {
        super.onStop()
        // Elapsed milliseconds between the latest resume and this stop; for example, resuming at
        // 1000 and stopping at 4500 reports 3500.
        val exposureDuration = System.currentTimeMillis() - this@SingerVideosFragment.resumeTimeMillis
        ClickExpoReport(6000103, 2).apply {
            addValue("exposure_duration", exposureDuration)
            addValue("exposure_status", 0)
        }.report()
    }

    @Suppress("MagicNumber")
    inner class SpacingItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State,
        ) {
            // Position 0 is the header, because hasHeader is true, so it gets no offsets.
            val position = parent.getChildAdapterPosition(view)
            if (position == 0) return

            // Odd positions (1, 3, 5…) are the left column and get half the gap on their right;
            // even positions are the right column and get half on their left. With spacing 10dp,
            // the two halves make a 10dp gap between columns.
            if (position % 2 == 1) {
                outRect.left = 0
                outRect.right = spacing / 2
            } else {
                outRect.left = spacing / 2
                outRect.right = 0
            }

            // Positions 1 and 2 form the first row of videos and get no top offset; each later row
            // gets spacing above it.
            if (position == 1 || position == 2) {
                return
            }
            outRect.top = spacing
        }
    }
}
