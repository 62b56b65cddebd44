/*
 * Shows the player's current play queue in a dialog pinned to the bottom of the screen. A
 * BaseAdapter renders a local copy of MusicPlayerHelper's play list. show() blocks a second open
 * through a map shared by all instances, builds the window and rows in initDialog(), then wires
 * clicks and subscribes to player events; it unsubscribes when the dialog is dismissed. Each
 * refresh copies the player's list, notifies the adapter and rewrites the title, and an empty list
 * stops playback and closes the dialog. Deleting a row updates the player before the local copy.
 */
package com.tencent.qqmusiclite.ui.player.playlist

import android.app.Dialog
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.BaseAdapter
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.innovation.common.util.ConvertUtils
import com.tencent.qqmusic.innovation.common.util.ScreenUtils
import com.tencent.qqmusiccommon.statistics.superset.reports.ClickExpoReport
import com.tencent.qqmusiccommon.util.music.MusicEventHandleInterface
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusiccommon.util.music.MusicUtil
import com.tencent.qqmusiclite.R
import com.tencent.qqmusiclite.activity.BaseActivity
import com.tencent.qqmusiclite.theme.ThemeManager
import com.tencent.qqmusiclite.ui.dialog.NormalDialogFragment
import app.ui.binding.PlaylistNormalItemBinding
import app.ui.binding.PlaylistPopupBinding
import app.dialog.ButtonParam
import app.ui.checkbox.util.getDialogHeight
import app.ui.checkbox.util.getDialogWidth

class PlayerPlayListController(val context: Context) {

    /**
     * One Dialog per controller; each show() inflates new content and swaps it in with
     * setContentView.
     */
    private val dialog = Dialog(context)
    /**
     * The adapter gets this same instance, so clearing and refilling it here is what the rows show
     * after notifyDataSetChanged().
     */
    private val songs = ArrayList<SongInfo>()
    /**
     * Assigned in initDialog(); refresh(), updateTitle() and scrollToCurrent() throw if called
     * before it.
     */
    lateinit var binding: PlaylistPopupBinding
    lateinit var adapter: PlaylistAdapter

    private val playerHelper: MusicPlayerHelper = MusicPlayerHelper.getInstance()
    /**
     * Registered only between show() and dismissal, so player events refresh the list only while
     * it is open.
     */
    private val eventHandler = MusicEventHandleInterface { event ->
        // 202: 播放列表事件，刷新列表和标题
        if (event == 202) {
            refresh()
        }
    }

    fun show() {
        val key = PlayerPlayListController::class.java.simpleName
        // shownStates lives in the companion object, so this flag is shared by every controller
        // instance and a second show() is ignored while one is open.
        if (shownStates[key] == true) return

        shownStates[key] = true
        ClickExpoReport(5000026, 1).report()

        initDialog()
        // initDialog() has already filled songs; on an empty queue its refresh() already called
        // stop() and dismiss(), and here the flag is reset without registering listeners or the
        // handler.
        if (songs.size == 0) {
            shownStates[key] = false
            return
        }
        setListener()
        registerEventHandler()

        dialog.show()
        // Set after show(); any close, including dismiss(), unregisters the handler and clears the
        // flag so the next show() can proceed.
        dialog.setOnDismissListener {
            unregisterEventHandler()
            shownStates[key] = false
        }
    }

    fun initDialog() {
        val inflater = LayoutInflater.from(context)
        binding = PlaylistPopupBinding.inflate(inflater, null, false)
        adapter = PlaylistAdapter(context, songs)

        binding.playlist.adapter = adapter
        // requestWindowFeature must come before content is added, so it runs only while no decor
        // view exists yet, i.e. on the first init.
        if (dialog.window?.peekDecorView() == null) dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.decorView?.setPadding(0, 0, 0, 0)
        dialog.window?.attributes?.width = dialog.getDialogWidth()
        // Uses 79% of the dialog height helper's value; for example 2000 px gives 1580 px.
        dialog.window?.attributes?.height = (dialog.getDialogHeight() * HEIGHT_RATIO).toInt()
        dialog.window?.attributes?.gravity = Gravity.BOTTOM
        dialog.window?.setBackgroundDrawableResource(R.drawable.action_sheet_bg)
        dialog.window?.setWindowAnimations(R.style.popwindow_anim_style)

        dialog.setContentView(binding.root)

        // Rows are loaded before scrollToCurrent() so the selected index exists in the adapter.
        refresh()
        scrollToCurrent()
    }

    fun setListener() {
        binding.playlistClearAll.setOnClickListener {
            // The confirm dialog needs a supportFragmentManager, so it is shown only from a
            // BaseActivity; any other context clears right away.
            if (context is BaseActivity) {
                NormalDialogFragment(
                    context.getString(R.string.tips_playlist_confirm_clear),
                    null,
                    null,
                    ButtonParam(
                        text = context.getString(R.string.playlist_confirm_clear_cancel),
                        click = { f ->
                            f.dismissSafely()
                        }
                    ),
                    ButtonParam(
                        text = context.getString(R.string.playlist_confirm_clear_ok),
                        click = {
                            it.dismissSafely()
                            dismiss()
                            pauseAndClearPlayer()
                        }
                    )
                ).showSafely(context.supportFragmentManager)
            } else {
                dismiss()
                pauseAndClearPlayer()
            }
        }
        // Tapping the bottom area just closes the dialog.
        binding.playlistBottom.setOnClickListener {
            dismiss()
        }
    }

    fun registerEventHandler() {
        MusicPlayerHelper.getInstance().registerEventHandleInterface(eventHandler)
    }

    fun refresh() {
        loadPlaySongList()
        updateTitle()
    }

    private fun pauseAndClearPlayer() {
        playerHelper.pause()
        // Pauses now and clears the list and notification 200 ms later on a Handler bound to the
        // calling thread's looper, which is the main thread for these click callbacks.
        Handler().postDelayed({ playerHelper.clearPlayList();this.playerHelper.deleteNotification() }, 200)
    }

    private fun updateTitle() {
        // Title reads as the label followed by the count, e.g. "…(12)".
        binding.playlistNormalTitle.text =
            "${context.getString(R.string.tips_playlist_title)}(${songs.size})"

        // Also runs after player events and deletions, so an emptied queue stops playback and
        // closes the dialog.
        if (songs.size == 0) {
            playerHelper.stop()
            dismiss()
        }
    }

    fun loadPlaySongList() {
        // A null list leaves songs and the rows unchanged; toList() copies it, so later player
        // changes appear only on the next refresh.
        playerHelper.playSongList?.let { list ->
            songs.apply {
                clear()
                addAll(list.toList())
            }
            adapter.notifyDataSetChanged()
        }
    }

    fun unregisterEventHandler() {
        MusicPlayerHelper.getInstance().unregisterEventHandleInterface(eventHandler)
    }

    fun dismiss() {
        // Exceptions are swallowed so it can be called whether or not the dialog is still
        // attached.
        try { dialog.dismiss() } catch (ignored: Exception) {}
    }

    fun scrollToCurrent() {
        // A position past the end falls back to row 0; for example position 7 with 5 songs selects
        // 0.
        val idx = playerHelper.playPosition.takeIf { it < adapter.songs.size } ?: 0
        binding.playlist.setSelection(idx)
    }

    companion object {
        private var HEIGHT_RATIO = 0.79f
        val shownStates = mutableMapOf<String, Boolean>()
    }

    /* ----------------- 列表 Adapter ----------------- */
    inner class PlaylistAdapter(
        private val context: Context,
        val songs: MutableList<SongInfo>
    ) : BaseAdapter() {

        /**
         * Colors are read once per adapter; since each show() builds a new adapter, a theme change
         * applies on the next open.
         */
        private val highlightColor = ThemeManager.getColorForContext(context, R.color.skin_highlight_color)
        private val mainTextColor = ThemeManager.getColorForContext(context, R.color.skin_text_main_color)
        private val guideTextColor = ThemeManager.getColorForContext(context, R.color.skin_text_guide_color)
        private val subTextColorFilter = PorterDuffColorFilter(
            ThemeManager.getColorForContext(this@PlayerPlayListController.context, R.color.skin_text_sub_color),
            PorterDuff.Mode.SRC_ATOP
        )

        override fun getCount(): Int = songs.size
        override fun getItem(pos: Int): Any = songs[pos]
        override fun getItemId(pos: Int): Long = pos.toLong()

        override fun getView(pos: Int, convertView: View?, parent: ViewGroup?): View {
            // Holder pattern: the binding is stored in the root view's tag on inflate and read
            // back for recycled views.
            val view = convertView ?: PlaylistNormalItemBinding
                .inflate(LayoutInflater.from(context), parent, false)
                .apply { container.tag = this }
                .container

            val holder = view.tag as PlaylistNormalItemBinding
            bindSong(holder, songs[pos])
            bindClickListeners(holder, pos)
            return view
        }

        /* ----------------- 绑定 UI ----------------- */

        fun bindSong(holder: PlaylistNormalItemBinding, song: SongInfo) {
            holder.songNameText.text = song.name
            holder.singerNameText.text = " -" + song.singer
            // 删除图标使用次要文字颜色
            holder.playlistItemDelete.colorFilter = subTextColorFilter

            // VIP
            holder.vipFlag.visibility = if (song.canPayPlay()) View.VISIBLE else View.GONE

            // HQ / SQ / HiRes
            holder.isSongHqFlag.layoutParams.width = context.resources.getDimension(R.dimen.playlist_flag_width).toInt()
            // Width was reset to the normal flag width above so a recycled row that showed HiRes
            // does not keep the wider size; HiRes wins over SQ, and SQ over HQ.
            when {
                song.hasHiRes() -> {
                    holder.isSongHqFlag.setImageResource(R.drawable.hi_res)
                    holder.isSongHqFlag.visibility = View.VISIBLE
                    holder.isSongHqFlag.layoutParams.width = context.resources.getDimension(R.dimen.playlist_hi_res_flag_width).toInt()
                }
                song.hasSQLink() -> {
                    holder.isSongHqFlag.setImageResource(R.drawable.sq)
                    holder.isSongHqFlag.visibility = View.VISIBLE
                }
                song.hasHQLink() -> {
                    holder.isSongHqFlag.setImageResource(R.drawable.hq_icon)
                    holder.isSongHqFlag.visibility = View.VISIBLE
                }
                else -> holder.isSongHqFlag.visibility = View.GONE
            }

            // 播放状态
            if (song.equalsIgnoreTempKey(playerHelper.curSong)) {
                // 已播放的那首歌，需要设置歌名和歌手名的颜色、同时需要显示已播放的图标
                holder.isPlayingIcon.visibility = View.VISIBLE
                holder.songNameText.setTextColor(highlightColor)
                holder.singerNameText.setTextColor(highlightColor)
            } else {
                // 未播放的歌，需要把已播放的icon影藏、同时设置歌名和歌手名的颜色
                holder.isPlayingIcon.visibility = View.INVISIBLE
                holder.songNameText.setTextColor(mainTextColor)
                holder.singerNameText.setTextColor(guideTextColor)
            }

            // 动态测宽
            val vipW = if (holder.vipFlag.visibility == View.VISIBLE) context.resources.getDimension(R.dimen.playlist_flag_width).toInt() else 0
            val flagW = if (holder.isSongHqFlag.visibility == View.VISIBLE) {
                if (song.hasHiRes())
                    context.resources.getDimension(R.dimen.playlist_hi_res_flag_width).toInt()
                else
                    context.resources.getDimension(R.dimen.playlist_flag_width).toInt()
            } else 0
            val iconW = if (holder.isPlayingIcon.visibility == View.VISIBLE) context.resources.getDimension(R.dimen.current_playlist_is_playing_icon_size).toInt() else 0
            val deleteW = if (holder.playlistItemDelete.visibility == View.VISIBLE) context.resources.getDimension(R.dimen.current_playlist_icon_size).toInt() else 0
            // Space for the name and singer: screen width minus the delete icon and right margin,
            // e.g. 1080 − 60 − 40 = 980.
            val total = ScreenUtils.getScreenWidth() - deleteW - context.resources.getDimension(R.dimen.current_playlist_clear_margin_right).toInt()

            val used = vipW + flagW + iconW
            // Name width is its measured text plus 25 dp, with 0.5 added for rounding.
            val txtW = holder.songNameText.let {
                (it.paint.measureText(it.text.toString()) + ConvertUtils.dp2px(25f) + 0.5f).toInt()
            }
            val singerW = holder.singerNameText.let { it.paint.measureText(it.text.toString()).toInt() }

            // With total 980 and 150 used by flags, a name needing 900 overflows, so the name gets
            // 830 and the singer 0; a name needing 500 leaves 330, and the singer gets at most
            // that.
            val (songName, singer) = if (txtW + used > total) {
                total - used to 0
            } else {
                val left = total - used - txtW
                txtW to singerW.coerceAtMost(if (left < 0) 0 else left)
            }
            holder.songNameText.layoutParams = holder.songNameText.layoutParams.apply { width = songName }
            holder.singerNameText.layoutParams = holder.singerNameText.layoutParams.apply { width = singer }
        }

        /* ----------------- 点击 ----------------- */

        fun bindClickListeners(holder: PlaylistNormalItemBinding, pos: Int) {
            holder.playlistItemDelete.setOnClickListener {
                // Removing the last song clears the whole player queue instead of deleting one
                // item, and the dialog closes.
                if (songs.size == 1) {
                    dismiss()
                    pauseAndClearPlayer()
                } else {
                    try {
                        // The player is updated first; if deleteSong throws, the local list is
                        // left as it was and the trace is printed.
                        playerHelper.deleteSong(pos)
                        songs.removeAt(pos)
                        // Rebinding refreshes the positions captured by each row's listeners after
                        // the removal shifts later rows up.
                        notifyDataSetChanged()
                        updateTitle()
                    } catch (e: Exception) { e.printStackTrace() }
                }
            }
            holder.container.setOnClickListener {
                // Plays by the position bound to this row, which matches the player's list because
                // songs mirrors it.
                MusicUtil.playPos(pos, 0)
            }
        }
    }
}
