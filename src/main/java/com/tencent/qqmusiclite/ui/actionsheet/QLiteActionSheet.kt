/*
 * A full-screen, bottom-anchored dialog that shows a cover image, two description lines and a list
 * of menu rows above a cancel bar. The whole setup runs inside show(), in a fixed order:
 * subclasses add rows in prepareMenuItems, then the window is sized, the layout inflated, the data
 * bound, cancel wired and reportShow called. After that the immersion bar is set up and the cancel
 * bar is lifted above the navigation bar. A map shared by the whole class, keyed by simple class
 * name, blocks a second show of the same subclass until a sheet of that class detaches from its
 * window.
 */
package com.tencent.qqmusiclite.ui.actionsheet

import android.app.Activity
import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.image.BitmapAlgorithms
import app.res.DrawableRes
import app.res.LayoutIds
import app.res.ResColor
import app.res.StringRes
import app.res.StyleRes
import app.ui.binding.MenuItemBinding
import app.ui.binding.PlayerActionSheetBinding
import app.ui.checkbox.util.ImageTransforms
import app.player.color.MagicColorHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.gyf.immersionbar.ImmersionBar
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.appconfig.Resource

/**
 * 这个类有几个接口会在子类覆写，这里的菜单使用Adapter方式实现
 */
open class QLiteActionSheet(
    var activityContext: Activity,
    var actionSheetDescriptionMain: String = "",
    var actionSheetDescriptionSub: String = "",
    var picUrl: String? = null,
) :
    Dialog(activityContext, StyleRes.QQMusicLiteTheme) {


    /**
     * Assigned only in initView during show(), so reading it earlier throws because it is still
     * uninitialized.
     */
    lateinit var binding: PlayerActionSheetBinding
    var showDividerLine: Boolean = false


    /**
     * Rows in the order addMenuItem received them; bindingData hands this list to MenuAdapter.
     */
    private val listItems: MutableList<MenuItem2> = mutableListOf()

    /**
     * When true, a loaded cover also fills the blurred backdrop and the accent color view.
     */
    private var useBlurBg: Boolean = true
    var scaleY: Double = 1.0
    /**
     * Passed to ImageTransforms.getTransformForType to pick the transform applied to the cover.
     */
    var type = 1

    private fun bindingData() {
        // The load is asynchronous, so the callbacks run after show() has inflated binding,
        // because initView comes before bindingData.
        Glide.with(context).asBitmap()
            .load(picUrl)
            .apply(ImageTransforms.getTransformForType(type))
            .into(
                object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,//resource即是处理后再在ImageView上展示出来的最终成品
                        transition: Transition<in Bitmap>?
                    ) {
                        binding.actionSheetImage.setImageBitmap(resource)
                        if (useBlurBg) {
                            // The blurred copy is requested at the decoded bitmap's own width and
                            // height.
                            val blur: Bitmap = BitmapAlgorithms.blurAndCrop(
                                resource, resource.width, resource.height, 10, 10
                            )
                            binding.actionSheetBgImage.setImageBitmap(blur)

                            val targetColor =
                                MagicColorHelper.extractMagicColor(resource);
                            val magicColor =
                                MagicColorHelper.calculateAccentBackgroundColor(targetColor)
                            binding.actionSheetMagicColor.setBackgroundColor(magicColor)
                        }
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        // On failure only the foreground image gets defaultBgDrawable; the
                        // backdrop and accent color stay as the layout left them.
                        binding.actionSheetImage.setImageResource(defaultBgDrawable)
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {

                    }
                }
            )


        binding.actionSheetDescripMain.text = actionSheetDescriptionMain
        binding.actionSheetDescripMain.isSelected = true
        binding.actionSheetDescripSub.text = actionSheetDescriptionSub
        binding.actionSheetDescripSub.text = actionSheetDescriptionSub
        // The sub line is shown only when its text is non-empty; otherwise it keeps the visibility
        // set in the layout.
        if (actionSheetDescriptionSub.isNotEmpty()) {
            binding.actionSheetDescripSub.visibility = View.VISIBLE
        }


        val menuAdapter = MenuAdapter(listItems)
        binding.actionSheetList.layoutManager = LinearLayoutManager(context)
        binding.actionSheetList.adapter = menuAdapter
        binding.actionSheetBottomText.text = context.getString(StringRes.action_sheet_bottom_cancel)

    }

    private fun initView() {
        binding = PlayerActionSheetBinding.inflate(layoutInflater, null, false)
        setContentView(binding.root)
        // showDividerLine is read here, so it must be set before show(); INVISIBLE still keeps the
        // line's space.
        binding.dividerLine.visibility = if (showDividerLine) View.VISIBLE else View.INVISIBLE
    }

    private fun setupControl() {
        binding.actionSheetBottom.setOnClickListener { dismiss() }
    }

    fun addMenuItem(item: MenuItem2) {
        listItems.add(item)
    }

    open fun prepareMenuItems() {
    }

    inner class MenuViewHolder(itemView: View, val binding: MenuItemBinding) :
        RecyclerView.ViewHolder(itemView)

    inner class MenuAdapter(val items: List<MenuItem2>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):
                RecyclerView.ViewHolder {

            val view = LayoutInflater.from(parent.context)
                .inflate(
                    LayoutIds.player_action_sheet_normal_menu_item,
                    parent,
                    false
                )
            val itemBinding = MenuItemBinding.bind(view)

            return MenuViewHolder(view, itemBinding)
        }

        override fun getItemViewType(position: Int): Int {
            return super.getItemViewType(position)
        }

        override fun getItemCount(): Int {
            return items.size
        }

        private fun handleItemClick(adapter: MenuAdapter, i: Int, it: View?) {
            // Enabled rows call listener and disabled rows run action instead, so a disabled row
            // can still react to taps; if the chosen callback is null, nothing happens.
            if (adapter.items[i].enabled) {
                adapter.items[i].listener?.onClick()
            } else {
                adapter.items[i].action?.invoke()
            }

        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val itemBinding = (holder as MenuViewHolder).binding

            itemBinding?.run {
                menuItemIcon.setImageResource(items[position].iconRes)
                menuItemName.text = items[position].title
            }

            // The position is captured when the row is bound and indexes the same list used for
            // drawing.
            itemBinding.root.setOnClickListener {
                handleItemClick(this, position, it)
            }
            // Both branches set the color and alpha, so a recycled holder never keeps the previous
            // row's look; disabled rows get disableColor and alpha 0.16.
            if (!items[position].enabled) {
                itemBinding?.menuItemName?.setTextColor(disableColor)
                itemBinding.menuItemIcon?.alpha = disableAlpha
            } else {
                itemBinding?.menuItemName?.setTextColor(Color.WHITE)
                itemBinding.menuItemIcon?.alpha = 1.0F
            }

        }

    }

    /**
     * 调整窗口大小
     */
    open fun adjustWindowAttr() {
        window?.run {
            this.decorView.systemUiVisibility = window!!.decorView.systemUiVisibility or 1024
        }
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.attributes?.width = WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes?.height = WindowManager.LayoutParams.MATCH_PARENT
        // With MATCH_PARENT in both directions the window covers the screen, and BOTTOM anchors it
        // for the pop animation.
        window?.attributes?.gravity = Gravity.BOTTOM
        window?.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        window?.setWindowAnimations(StyleRes.popwindow_anim_style)
        window?.decorView?.fitsSystemWindows = true
    }


    /**
     * 如果actionsheet显示的时候再dismiss掉，会将ImmersionBar销毁
     */
    override fun dismiss() {
        // Releases the bar state set up by ImmersionBar.with(activityContext, this) in show()
        // before the dialog itself goes away.
        ImmersionBar.destroy(activityContext, this);
        super.dismiss()
    }

    override fun onDetachedFromWindow() {
        MLog.d(TAG,"onDetachedFromWindow")
        super.onDetachedFromWindow()
        // Clears this class's record so a later show() of the same class can run again.
        records.put(this::class.java.simpleName, false)
    }

    var defaultBgDrawable: Int = DrawableRes.song_album_default
    /**
     * Read from Resource once, when the sheet is built.
     */
    var disableColor = Resource.getColor(ResColor.skin_text_gray_color_ebony)
    var disableAlpha = 0.16f


    /**
     * 是否存在调用了已经show过的actionsheet
     */
    override fun show() {
        // Because the key is the class's simple name, a second instance of the same class also
        // returns here silently while the first is still attached.
        if (records[this::class.java.simpleName] == true) {
            return
        }
        records[this::class.java.simpleName] = true

        // Rows must exist before bindingData builds the adapter, and binding must be inflated
        // before bindingData and setupControl use it.
        prepareMenuItems()
        adjustWindowAttr()
        initView()
        bindingData()
        setupControl()

        reportShow()

        ImmersionBar.with(activityContext, this)
            .transparentBar()
            .init();



        // Each show() inflates a fresh layout, so the navigation bar height is added once to the
        // layout's own margin, not stacked over earlier calls.
        binding.actionSheetBottom.layoutParams = (binding.actionSheetBottom.layoutParams as MarginLayoutParams).apply {
            bottomMargin += ImmersionBar.getNavigationBarHeight(activityContext)
        }
        super.show()
    }

    open fun reportShow() {

    }

    companion object {
        const val TAG = "QLiteActionSheet"

        /**
         * Shared by every sheet in the process: true means a sheet of that class is showing or
         * about to show.
         */
        private val records = mutableMapOf<String, Boolean>()
    }


    /**
     * Declared as a fun interface so callers can pass a lambda.
     */
    fun interface ItemClickListener {
        fun onClick()
    }

    /**
     * As an inner class it needs an outer sheet to build it, for example sheet.MenuItem2(title =
     * ...); rows are enabled by default.
     */
    inner class MenuItem2(
        var iconRes: Int = DrawableRes.ic_player_btn_liked_normal,
        var title: String = "xx",
        var listener: ItemClickListener? = null,
        var enabled: Boolean = true,
        var action: (() -> Unit)? = null,
    )
}
