/*
 * Offers a bottom sheet for choosing the download quality of one or more songs, and skips the
 * sheet entirely when a single song has only one quality. show() screens the list, then builds the
 * layout and the quality rows. The adapter writes the chosen row's quality into selectedQuality,
 * which both download paths read. A click on download checks base permissions and the network
 * first. One song then goes to singleSongDownload; several songs have their login and VIP state
 * resolved in a coroutine before batchDownload runs.
 */
package com.tencent.qqmusiclite.ui.actionsheet

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.NetworkUtils
import com.tencent.qqmusiccommon.hippy.HippyManager
import com.tencent.qqmusiccommon.hybrid.HybridViewEntry
import com.tencent.qqmusiccommon.util.permission.QQMusicPermissionUtil
import com.tencent.qqmusiclite.activity.BaseActivity
import com.tencent.qqmusiclite.api.GlobalContext
import com.tencent.qqmusiclite.block.NetworkBlock
import com.tencent.qqmusiclite.managers.BlockManager
import com.tencent.qqmusiclite.theme.ThemeManager
import com.tencent.qqmusiclite.ui.dialog.NormalDialogFragment
import com.tencent.qqmusiclite.R
import app.download.SongDownloadHelper
import app.ui.binding.DownloadActionSheetBinding
import app.ui.binding.ItemQualityBinding
import app.di.UseCaseProvider
import app.dialog.ButtonParam
import app.ui.thread.BannerTips
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

@Suppress("DEPRECATION")
class DownloadActionSheet(
    private val activity: FragmentActivity,
    private val songList: List<SongInfo>,
    private val followSystemDarkMode: Boolean = true
) : CustomBottomSheetDialog(activity) {

    private lateinit var binding: DownloadActionSheetBinding

    /**
     * Starts at 0 and only changes when a selected row is bound, so it reflects a choice only
     * after the list has drawn that row.
     */
    private var selectedQuality = 0
    /**
     * Set for multi-song downloads only; true means no song in the list passes
     * canDownloadOrVipDownload.
     */
    private var needVipToDownload = false
    /**
     * Filled by initDownloadItem. Its items' selected flags are flipped in place by the adapter.
     */
    private var listItems: List<QualityItem> = emptyList()

    override fun show() {
        if (songList.isEmpty()) return

        // 单曲不可下载，直接返回
        if (songList.size == 1 && !SongDownloadHelper.canDownload(songList[0])) {
            return
        }

        // 只有一种可下载品质：直接下载，不弹面板
        if (noNeedShowDialog()) {
            singleSongDownload(songList[0])
            return
        }

        // The layout has to exist before initDownloadItem, since that method sets the adapter on
        // the binding's list.
        setCustomLayout()
        initDownloadItem()
        super.show()
    }

    private fun setCustomLayout() {
        binding = DownloadActionSheetBinding.inflate(layoutInflater, null, false)
        setContentView(binding.root)
        // Clears the container's background so that the sheet layout's own background, or the
        // black one set below, is what shows.
        window?.findViewById<ViewGroup>(R.id.design_bottom_sheet)
            ?.setBackgroundResource(android.R.color.transparent)

        if (!followSystemDarkMode) {
            binding.actionSheetLayout.setBackgroundResource(R.color.download_action_sheet_bg_black_color)
            binding.downloadTips.setTextColor(
                GlobalContext.context.resources.getColor(R.color.skin_text_sub_color_ebony)
            )
            binding.downloadActionSheetDownload.setTextColor(Color.WHITE)
        }

        binding.downloadActionSheetList.layoutManager = LinearLayoutManager(activity)
        binding.downloadActionSheetDownload.setOnClickListener { onDownloadClick() }
    }

    private fun initDownloadItem() {
        listItems = if (songList.size == 1) {
            SongDownloadHelper.buildQualityOptions(songList[0])
        } else {
            SongDownloadHelper.buildOptionsForSongs(songList)
        }
        binding.downloadActionSheetList.adapter = QualityAdapter(listItems)
    }

    /**
     * Only a single song whose count of available qualities is exactly 1 skips the sheet; any
     * multi-song list always shows it.
     */
    private fun noNeedShowDialog(): Boolean {
        if (songList.size != 1) return false
        return SongDownloadHelper.countAvailableQualities(songList[0]) == 1
    }

    private fun onDownloadClick() {
        if (!QQMusicPermissionUtil.checkBasePermissionGranted()) {
            // Below API level M with the permission missing, neither branch runs, so the click
            // only dismisses the sheet.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val activity = BaseActivity.getLastRef().get()
                if (activity != null) {
                    // The callback may fire after dismiss() below has already closed the sheet;
                    // handleDownload relies only on fields, not on the sheet's views.
                    QQMusicPermissionUtil.requestBasePermissions(activity, true) { granted ->
                        if (granted) {
                            handleDownload()
                        }
                    }
                } else {
                    MLog.d("DownloadActionSheet", "activity == null when check permission")
                }
            }
        } else {
            handleDownload()
        }
        dismiss()
    }

    private fun handleDownload() {
        if (!NetworkUtils.isConnected()) {
            BannerTips.showResourceBanner(R.string.download_no_network)
            return
        }

        // 单曲：直接走单曲下载逻辑
        if (songList.size == 1) {
            singleSongDownload(songList[0])
            return
        }

        // 多曲：检查VIP需求
        for (song in songList) {
            // The first song that passes resets the flag and stops the loop. For [A fails, B
            // passes], A sets true, then B sets false and breaks, so the result is false.
            if (song.canDownloadOrVipDownload()) {
                needVipToDownload = false
                break
            }
            needVipToDownload = true
        }

        MainScope().launch {
            val accountManager = UseCaseProvider.wxDispatcher.combinedAccountManager
            // With nobody logged in, any paid song leads to the login prompt, while free-only
            // lists download at once. A logged-in user lacking VIP goes to the pay page only if
            // checkWxLogin also fails.
            if (!accountManager.checkLoginInBackground()) {
                if (checkIfNeedVip(songList)) {
                    showNeedLoginDialog()
                } else {
                    batchDownload()
                }
            } else {
                if (needVipToDownload) {
                    if (!accountManager.checkWxLogin()) {
                        gotoBuyVipFragment()
                    } else {
                        batchDownload()
                    }
                } else {
                    batchDownload()
                }
            }
        }
    }

    private fun singleSongDownload(songInfo: SongInfo) {
        val helper = SongDownloadHelper
        if (!helper.canDownload(songInfo)) return

        // 单一品质直接下载
        val quality = if (helper.countAvailableQualities(songInfo) == 1) {
            helper.getDefaultQuality(songInfo)
        } else {
            selectedQuality
        }

        MainScope().launch {
            // BlockManager can veto the download for this song and quality, in which case nothing
            // is downloaded.
            if (BlockManager.checkBeforeDownload(songInfo, quality)) {
                SongDownloadHelper.downloadSong(songInfo, quality)
            }
        }
    }

    /**
     * Returns true as soon as any song can be paid for; an empty list returns false.
     */
    private fun checkIfNeedVip(list: List<SongInfo>): Boolean {
        for (song in list) {
            if (song.canPayDownload()) return true
        }
        return false
    }

    private suspend fun batchDownload() {
        // If the last activity reference has been cleared, the batch is silently skipped.
        val activity = BaseActivity.getLastRef().get() ?: return
        // The network-type check gates the whole batch, which uses the single selectedQuality for
        // every song.
        if (NetworkBlock.checkNetworkType(activity, false)) {
            SongDownloadHelper.downloadSongs(songList, selectedQuality)
        }
    }

    private fun showNeedLoginDialog() {
        val dialog = NormalDialogFragment(
            content = "当前歌曲为付费歌曲，请先登录。",
            positiveParam = ButtonParam(
                click = {
                    MainScope().launch {
                        val accountManager = UseCaseProvider.wxDispatcher.combinedAccountManager
                        accountManager.login()
                    }
                    it.dismiss()
                }
            )
        )
        dialog.showSafely(activity.supportFragmentManager)
    }

    private fun gotoBuyVipFragment() {
        val url = UseCaseProvider.urlMapper.getPayUrl()
        // The pay URL is wrapped in a web entry and opened through Hippy with an empty bundle.
        val entry = HybridViewEntry().webHomePage(url)
        HippyManager.getInstance()
            .runHippyActivity(activity, entry, Bundle())
    }

    inner class QualityAdapter(private val items: List<QualityItem>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        inner class ItemViewHolder(itemView: View, val binding: ItemQualityBinding) :
            RecyclerView.ViewHolder(itemView)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_download_action_sheet_item, parent, false)
            val binding = ItemQualityBinding.bind(view)
            return ItemViewHolder(view, binding)
        }

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val viewHolder = holder as ItemViewHolder
            val item = items[position]
            with(viewHolder.binding) {
                itemQuality.text = item.qualityText

                if (item.selected) {
                    // Binding a selected row is what publishes its quality to the sheet, so every
                    // rebind after a click refreshes selectedQuality.
                    selectedQuality = item.quality
                    itemQuality.setTextColor(context.resources.getColor(R.color.skin_text_select_color))
                    itemSelectedIcon.visibility = View.VISIBLE
                } else {
                    if (followSystemDarkMode) {
                        itemQuality.setTextColor(
                            ThemeManager.getColorForContext(
                                GlobalContext.context,
                                R.attr.skin_text_main_color
                            )
                        )
                    } else {
                        itemQuality.setTextColor(Color.WHITE)
                    }
                    itemSelectedIcon.visibility = View.GONE
                }

                greenIcon.visibility = if (item.showVipTag) View.VISIBLE else View.GONE
                // The position is captured at bind time. That is safe here because the list never
                // changes size after the adapter is created.
                root.setOnClickListener { onItemClick(position) }
            }
        }

        private fun onItemClick(position: Int) {
            selectQuality(position)
            // The full rebind redraws both the old and the new selection, and through
            // onBindViewHolder it updates selectedQuality.
            notifyDataSetChanged()
        }

        /**
         * Leaves exactly one item selected when the position is in range; an out-of-range position
         * deselects all items.
         */
        fun selectQuality(position: Int) {
            for (i in items.indices) {
                items[i].selected = i == position
            }
        }
    }

    /**
     * The selected flag is the only mutable field; the adapter keeps at most one item true at a
     * time.
     */
    class QualityItem(
        val qualityText: String,
        val quality: Int,
        var selected: Boolean,
        val showVipTag: Boolean
    )
}
