/*
 * Lists a song's singers in a bottom-sheet dialog where tapping one opens that singer's page and
 * closes the sheet. show() builds one SingerMenuItem per singer into listItems, sizes the window
 * to the activity width, inflates the layout with the list capped at half the window height, and
 * hands listItems to a SingerAdapter. The adapter loads each avatar with Glide as a circle crop
 * and forwards row taps to the item's onClick.
 */
package com.tencent.qqmusiclite.ui.actionsheet

import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.res.DrawableRes
import app.res.LayoutIds
import app.res.StyleRes
import app.ui.binding.SingerItemBinding
import app.ui.binding.SingerSelectActionSheetBinding
import app.ui.theme.DarkModeUtil
import app.navigation.openSinger
import app.ui.checkbox.util.ImageTransforms
import app.ui.checkbox.util.getWindowHeight
import app.ui.checkbox.util.getWindowWidth
import com.bumptech.glide.Glide
import com.tencent.qqmusic.core.song.Singer
import com.tencent.qqmusiccommon.appconfig.AlbumConfig
import com.tencent.qqmusiclite.activity.BaseActivity

class SingerSelectActionSheet(var activity: BaseActivity, var singers: MutableList<com.tencent.qqmusic.core.song.Singer>?) : Dialog(activity) {
    lateinit var binding: SingerSelectActionSheetBinding

    inner class SingerMenuItem(
        val name: String,
        val imageUrl: String,
        val onClick: ((Int) -> Unit)
    )

    /**
     * Filled by prepareMenuItems and read by position in SingerAdapter; the adapter receives this
     * same list object, not a copy.
     */
    private val listItems = mutableListOf<SingerMenuItem>()

    private val FULL_WINDOW_SCALE_MAX = 0.5f

    private fun bindingData() {
        val adapter = SingerAdapter(listItems)
        binding.actionSheetList.layoutManager = LinearLayoutManager(context)
        binding.actionSheetList.adapter = adapter
    }

    private fun initView() {
        binding = SingerSelectActionSheetBinding.inflate(layoutInflater, null, false)
        setContentView(binding.root)
        // set max height
        val windowHeight = activity.getWindowHeight()
        // For example, a 2000-pixel window height caps the list at 1000 pixels.
        binding.actionSheetList.maxHeight = (windowHeight * FULL_WINDOW_SCALE_MAX).toInt()
    }

    private fun setupControl() {
        binding.actionSheetBottom.setOnClickListener {
            dismiss()
        }
    }

    fun addMenuItem(item: SingerMenuItem) {
        listItems.add(item)
    }

    open fun adjustWindowAttr() {
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.attributes?.width = activity.getWindowWidth()
        window?.attributes?.gravity = Gravity.BOTTOM
        window?.setBackgroundDrawable(null)
        window?.setWindowAnimations(StyleRes.popwindow_anim_style)
    }

    open fun prepareMenuItems() {
        singers?.forEach { item: Singer ->
            addMenuItem(
                SingerMenuItem(item.name!!, AlbumConfig.getSingerPicUrlNormal(item.mid), {
                    item.id?.let { id ->
                        item.mid?.let { mid ->
                            activity?.let { it.openSinger(id.toLong(), mid) }
                        }
                    }
                    this.dismiss()
                })
            )
        }
    }

    override fun show() {
        super.show()
        prepareMenuItems()
        adjustWindowAttr()
        initView()

        bindingData()
        setupControl()
    }

    inner class SingerAdapter(val menus: List<SingerMenuItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Read once when the adapter is created, so the placeholder chosen for every row follows
         * the theme at that moment.
         */
        val darkMode = DarkModeUtil.isDarkMode(activity)

        inner class SingerViewHolder(view: View, val binding: SingerItemBinding) : RecyclerView.ViewHolder(view)

        override fun getItemViewType(position: Int): Int {
            return super.getItemViewType(position)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(LayoutIds.singer_action_sheet_item, parent, false)
            val singerItemBinding = SingerItemBinding.bind(view)
            return SingerViewHolder(view, singerItemBinding)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val binding = (holder as SingerViewHolder).binding
            // Skips binding once the activity is destroyed, because Glide.with on a destroyed
            // activity's context throws instead of loading.
            if (activity.isDestroyed) return

            binding.run {
                Glide.with(context)
                    .load(menus[position].imageUrl)
                    .apply(ImageTransforms.circleCrop)
                    .placeholder(if (darkMode) DrawableRes.ic_singer_default else DrawableRes.ic_singer_default_white)
                    .into(singerImage)
                singerName.text = menus[position].name

                // Passes the bind-time position to the item's onClick; the singer callbacks built
                // in prepareMenuItems do not use it.
                root.setOnClickListener { menus[position].onClick(position) }
            }
        }

        override fun getItemCount(): Int = menus.size
    }
}
