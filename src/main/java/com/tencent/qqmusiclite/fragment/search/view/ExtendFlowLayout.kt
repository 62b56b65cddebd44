/*
 * Arranges children left to right in rows that wrap when the next child would pass the content
 * width, with a row cap of maxLines (0 means no cap), or one row while folded when folding is
 * enabled. onMeasure and onLayout each run the same wrapping pass over the children. Measure sizes
 * the view from the rows that fit. Layout rebuilds curAllViews and lineHeights, hides children
 * past the cap with GONE and places the rest. When canFold is set, a lazily inflated toggle view
 * is detached at the start of every pass and re-added to the last shown row during layout, and
 * clicking it flips isFolded, requests a layout and notifies the FoldListener.
 */
package com.tencent.qqmusiclite.fragment.search.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.res.ColorRes
import app.res.DrawableRes
import app.res.LayoutIds
import app.res.ResourceIds
import app.res.RoundCornerButtonStyleable
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.ui.skin.SkinManager
import kotlin.math.ceil
import kotlin.math.max

/**
 * 支持最大行数限制及展开/折叠排版的流式布局
 */
class ExtendFlowLayout : ViewGroup {

    /**
     * 当前行数（已显示的）
     */
    private var lineCount: Int = 0

    /**
     * 各行的column
     */
    private val curAllViews = ArrayList<ArrayList<View>>()

    /**
     * 各行高度
     */
    private val lineHeights = ArrayList<Int>()

    /**
     * 上一次的可见性
     */
    private var lastVisibility = View.GONE

    /**
     * 折叠/展开View
     */
    private var foldUnFoldView: View? = null

    /**
     * 折叠/展开显示状态
     */
    private var isFolded = true

    /**
     * 最大行数
     */
    private var maxLines: Int = 0

    /**
     * 是否支持折叠/展开，默认不支持
     */
    private var canFold = false

    constructor(context: Context) : this(context, null) {
        MLog.w(TAG, "constructor no arg")
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
        MLog.w(TAG, "constructor attrs")
    }

    /**
     * Every construction path ends here and reads the SearchFlowLayout attributes; maxLines
     * defaults to 0, which the cap checks treat as no limit because they need a positive value,
     * and canFold defaults to false.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        val typedArray = context.obtainStyledAttributes(attrs, RoundCornerButtonStyleable.SearchFlowLayout)
        maxLines = typedArray.getInt(RoundCornerButtonStyleable.SearchFlowLayout_maxLines, 0)
        canFold = typedArray.getBoolean(RoundCornerButtonStyleable.SearchFlowLayout_canFold, false)
        MLog.w(TAG, "FlowLayout maxLines: $maxLines")
        typedArray.recycle()
    }

    /**
     * 获取最大显示行数
     */
    private fun getMaxLineLimit(): Int {
        // Folded with folding enabled caps the layout at one row; otherwise maxLines applies,
        // where 0 means unlimited.
        return if (isFolded && canFold) {
            1
        } else {
            maxLines
        }
    }

    /**
     * Measure and layout cast every child's params to MarginLayoutParams, so children inflated
     * from XML and children added from code without params must get margin-aware params.
     */
    override fun generateLayoutParams(attrs: AttributeSet): LayoutParams {
        return MarginLayoutParams(context, attrs)
    }

    /**
     * Children added from code without params get WRAP_CONTENT margin params with zero margins.
     */
    override fun generateDefaultLayoutParams(): LayoutParams {
        return MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
    }

    /**
     * Returns the live row list that each onLayout rebuilds; after layout the last shown row may
     * also hold the fold toggle.
     */
    fun getCurAllViews(): List<List<View>> {
        return curAllViews
    }

    /**
     * 折叠/展开View
     */
    fun getFoldUnFoldView(): View? {
        // Inflates the toggle once, and only while canFold is true; later calls return the cached
        // view, and removeAllViews clears the cache so the next call inflates a new one.
        if (foldUnFoldView == null && canFold) {
            foldUnFoldView = LayoutInflater.from(context).inflate(LayoutIds.search_fold_unfold_item, this, false)
            val arrow = foldUnFoldView?.findViewById<ImageView>(ResourceIds.search_fold_unfold_img)
            // A click flips isFolded and swaps and re-tints the arrow; requestLayout schedules a
            // new pass that reads the new cap from getMaxLineLimit, and the listener hears the new
            // state right away.
            foldUnFoldView?.setOnClickListener { view ->
                isFolded = !isFolded
                val foldUnFoldResId = if (isFolded) {
                    DrawableRes.search_fold
                } else {
                    DrawableRes.search_unfold
                }
                arrow?.setImageResource(foldUnFoldResId)
                SkinManager.imgDyeByColor(arrow, ColorRes.skin_text_guide_color)
                requestLayout()
                foldListener?.run {
                    if (isFolded) {
                        onFolded()
                    } else {
                        onUnfolded()
                    }
                }
            }
            // The starting icon matches the current isFolded value; the view is not attached here
            // because each layout pass inserts it itself.
            arrow?.setImageResource(if (isFolded) DrawableRes.search_fold else DrawableRes.search_unfold)
            SkinManager.imgDyeByColor(arrow, ColorRes.skin_text_guide_color)
        }
        return foldUnFoldView
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // The previous layout left the toggle attached, so it is detached first to keep it out of
        // the row-building loop and out of childCount.
        val foldUnFoldView = getFoldUnFoldView()
        removeView(foldUnFoldView)
        curAllViews.clear()
        lineHeights.clear()
        lineCount = 0
        var lineHeight = 0
        var lineViews = ArrayList<View>()
        // This local shadows the view's width and holds the content width inside the horizontal
        // padding.
        val width = width - paddingLeft - paddingRight

        var lineWidth = 0

        val cCount = childCount

        var hasMore = false
        // 最后一个排入已完成行的子view下标
        var lastIndex = 0
        // 当前maxLine
        val maxLineLimit = getMaxLineLimit()
        for (i in 0 until cCount) {
            val child = getChildAt(i)
            val lp = child.layoutParams as MarginLayoutParams

            var childWidth = child.measuredWidth
            val childHeight = child.measuredHeight

            childWidth += lp.leftMargin + lp.rightMargin
            // Clamping a child wider than the row lets it fill a row alone instead of closing an
            // empty row in front of it.
            if (childWidth > width) {
                childWidth = width
            }
            var childHeight2 = childHeight
            childHeight2 += lp.topMargin + lp.bottomMargin

            // 如果已经需要换行
            if (lineWidth + childWidth > width) {
                lineHeights.add(lineHeight)
                curAllViews.add(lineViews)
                lineViews = ArrayList() // 重新赋值给lineViewList，会在下一行循环使用
                lineCount++

                // 重置lineWidth和lineHeight
                lineWidth = 0
                lineHeight = childHeight2
            }
            child.visibility = View.VISIBLE
            lineViews.add(child)
            lineHeight = max(lineHeight, childHeight2)
            lineWidth += childWidth
            // 达到最大行数，标记后直接跳出循环，不再布局
            if (lineCount > 0 && maxLineLimit > 0 && lineCount >= maxLineLimit) {
                hasMore = true
                break
            }
            // Tracks the last child kept in a saved row; every child after it is hidden.
            lastIndex = i
        }
        // Without a cap hit the final row was never closed, so it is saved here; with no children
        // this saves one empty row.
        if (!hasMore) {
            lineHeights.add(lineHeight)
            curAllViews.add(lineViews)
            lineCount++
        }
        // 后续view全设置为不显示
        for (i in lastIndex + 1 until childCount) {
            getChildAt(i).visibility = View.GONE
        }

        val totalLine = curAllViews.size
        // 真实的展示行数
        val showLine = if (maxLineLimit in 1..totalLine) maxLineLimit else totalLine
        // Uses the toggle size measured in onMeasure plus its margins; 0 when folding is off.
        val foldWidth = if (canFold && foldUnFoldView != null) {
            val foldUnFoldViewLP = foldUnFoldView.layoutParams as MarginLayoutParams
            foldUnFoldView.measuredWidth + foldUnFoldViewLP.leftMargin + foldUnFoldViewLP.rightMargin
        } else {
            0
        }
        val parentWidth = width
        var mViewTop = paddingTop
        // 截至当前行的子view总数
        var anchorIndex = 0
        for (i in 0 until showLine) {
            // 每一行都有自己的views、行高、平铺宽度
            lineViews = curAllViews[i]
            lineHeight = lineHeights[i]

            anchorIndex += lineViews.size
            var isOnlyOneLine = false
            // childCount excludes the detached toggle here, so this holds only when one shown row
            // contains every child, and then no toggle is added.
            if (showLine == 1 && childCount <= anchorIndex) {
                isOnlyOneLine = true
            }
            // The toggle goes on the last shown row whether folded or expanded, so it can always
            // switch back.
            if (canFold && i == showLine - 1 && !isOnlyOneLine) {
                var widthAllViews = 0
                for (v in lineViews) {
                    val lp = v.layoutParams as MarginLayoutParams
                    widthAllViews += v.measuredWidth + lp.leftMargin + lp.rightMargin
                }
                // Uses unclamped widths. Example: row 300 wide, children totalling 280, toggle 40:
                // only 20 px remain, so with at least two children the last one is hidden and the
                // toggle takes its place.
                val shouldRemove = parentWidth - widthAllViews < foldWidth && lineViews.size >= 2
                if (shouldRemove) {
                    // 删除之前得加入视图
                    val toRemove = lineViews[lineViews.size - 1]
                    lineViews.remove(toRemove)
                    toRemove.visibility = View.GONE

                    // 将foldUnFoldView 塞入
                    lineViews.add(foldUnFoldView!!)
                    // anchorIndex - 1 is the hidden child's index, so inserting there puts the
                    // toggle just before it in child order, matching the row list.
                    addView(foldUnFoldView, anchorIndex - 1)
                } else {
                    // 直接塞入foldUnFoldView
                    lineViews.add(foldUnFoldView!!)
                    addView(foldUnFoldView, anchorIndex)
                }
            }

            // Horizontal cursor for the row, starting at the left padding and advancing by each
            // placed width plus margins.
            var childWidthTotal = paddingLeft
            for (j in lineViews.indices) {
                val child = lineViews[j]
                child.visibility = View.VISIBLE
                val lp = child.layoutParams as MarginLayoutParams

                // 布局子view
                val cLeft = lp.leftMargin + childWidthTotal
                val cTop = mViewTop + lp.topMargin
                var measuredWidth = child.measuredWidth
                // A lone TextView row is narrowed to its ellipsized text width. Example: measured
                // 300 with 10 px padding per side, so text is ellipsized to 280; if that draws 250
                // px the child is laid out 270 wide and lp.width becomes 270 for later measures.
                if (lineViews.size == 1 && child is TextView) {
                    // 行内只有1个TextView时，按省略后的文本宽度收缩
                    val actualWidth = measuredWidth - child.paddingLeft - child.paddingRight
                    val prefectText = TextUtils.ellipsize(child.text.toString(), child.paint, actualWidth.toFloat(), TextUtils.TruncateAt.END).toString()
                    val prefectWidth = ceil(child.paint.measureText(prefectText).toDouble() + child.paddingLeft + child.paddingRight).toInt()
                    if (prefectWidth < measuredWidth) {
                        measuredWidth = prefectWidth
                        lp.width = measuredWidth
                    }
                } else if (canFold && i == showLine - 1 && lineViews.size == 2) {
                    if (foldUnFoldView == lineViews[lineViews.size - 1]) {
                        if (parentWidth < lp.leftMargin + lp.rightMargin + measuredWidth + foldWidth) {
                            // lp.width is overridden only for this re-measure and restored right
                            // after, so the next measure pass starts from the child's own width
                            // setting.
                            val oldFoldChildWidth = lp.width
                            measuredWidth = parentWidth - lp.leftMargin - lp.rightMargin - foldWidth
                            lp.width = measuredWidth
                            child.layoutParams = lp
                            measureChild(child, measuredWidth, child.measuredHeight)
                            lp.width = oldFoldChildWidth
                        }
                    }
                }
                // Each child sits at the row top plus its top margin at its measured height;
                // shorter children are not centred in taller rows.
                child.layout(cLeft, cTop, cLeft + measuredWidth, cTop + child.measuredHeight)
                childWidthTotal += measuredWidth + lp.leftMargin + lp.rightMargin
            }
            // Rows stack by their stored height, which already includes vertical margins.
            mViewTop += lineHeight
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The toggle is kept out of the wrapping loop but measured with the parent specs so
        // onLayout can read its width.
        val foldUnFoldView = getFoldUnFoldView()
        if (foldUnFoldView != null) {
            removeView(foldUnFoldView)
            measureChild(foldUnFoldView, widthMeasureSpec, heightMeasureSpec)
        }
        var mWidth = 0
        var mHeight = 0
        var lineWidth = 0
        var lineHeight = 0
        lineCount = 0

        // 当前最大行数显示限制
        val maxLineLimit = getMaxLineLimit()
        // 获取子view的个数
        val cCount = childCount

        val sizeWidth = MeasureSpec.getSize(widthMeasureSpec)
        val modeWidth = MeasureSpec.getMode(widthMeasureSpec)

        val sizeHeight = MeasureSpec.getSize(heightMeasureSpec)
        val modeHeight = MeasureSpec.getMode(heightMeasureSpec)

        val contentWidth = sizeWidth - paddingLeft - paddingRight
        var hasMore = false
        for (i in 0 until cCount) {
            val child = getChildAt(i)
            // 测量每一个child的宽和高
            measureChild(child, widthMeasureSpec, heightMeasureSpec)

            // 得到child的lp
            val lp = child.layoutParams as MarginLayoutParams

            // 当前子空间实际占据的宽度
            var childWidth = child.measuredWidth
            val childHeight = child.measuredHeight
            // 使用MarginLayoutParams上的宽度
            childWidth += lp.leftMargin + lp.rightMargin
            if (childWidth > contentWidth) {
                childWidth = contentWidth
            }
            var childHeight2 = childHeight
            // 使用MarginLayoutParams上的高度
            childHeight2 += lp.topMargin + lp.bottomMargin
            // 如果需要换行
            if (lineWidth + childWidth > contentWidth) {

                mHeight += lineHeight

                mWidth = max(mWidth, lineWidth)
                // 重置我们的宽
                lineWidth = childWidth
                // 重置我们的高
                lineHeight = childHeight2
                // 记录行数
                lineCount++
            } else {
                // 否则累加值lineWidth,lineHeight取最大高度
                lineHeight = max(lineHeight, childHeight2)
                lineWidth += childWidth
            }

            // 达到最大行数，标记后直接跳出循环，不再布局
            if (lineCount > 0 && maxLineLimit > 0 && lineCount >= maxLineLimit) {
                hasMore = true
                break
            }
        }
        if (!hasMore) {
            mWidth = max(mWidth, lineWidth)
            mHeight += lineHeight
        }
        /**
         * 如果是wrap_content设置为我们计算的值
         * 否则：直接设置为parent建议的值
         */
        var width = 0
        var height = 0
        // AT_MOST and UNSPECIFIED both take the computed size plus padding; only EXACTLY uses the
        // spec size.
        if (modeWidth != MeasureSpec.EXACTLY) {
            width = mWidth
            width += paddingLeft + paddingRight
        } else {
            width = sizeWidth
        }
        if (modeHeight != MeasureSpec.EXACTLY) {
            height = mHeight
            height += paddingTop + paddingBottom
        } else {
            height = sizeHeight
        }
        setMeasuredDimension(width, height)
    }

    /**
     * 可见性变化回调
     */
    private var visibilityListener: VisibilityChangedListener? = null

    /**
     * changedView may be this view or an ancestor; onVisibilityChanged2 hears every change, while
     * onShown fires only when VISIBLE follows a different value, and since lastVisibility starts
     * as GONE the first VISIBLE fires it.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        visibilityListener?.run {
            this.onVisibilityChanged2(visibility)
            if (lastVisibility != View.VISIBLE && visibility == View.VISIBLE) {
                visibilityListener?.onShown()
            }
        }
        // Updated even without a listener, so one attached later compares against the real
        // previous value.
        lastVisibility = visibility
    }

    override fun removeAllViews() {
        super.removeAllViews()
        this.foldUnFoldView = null
    }

    /**
     * These setters do not request a layout; new values take effect on the next measure and layout
     * pass.
     */
    fun setCanFold(canFold: Boolean) {
        this.canFold = canFold
    }

    fun setFoldListener(clickListener: FoldListener) {
        foldListener = clickListener
    }

    fun setIsFolded(isFolded: Boolean) {
        this.isFolded = isFolded
    }

    fun setMaxLines(maxLines: Int) {
        this.maxLines = maxLines
    }

    fun setVisibilityChangedListener(visibilityChangedListener: VisibilityChangedListener) {
        visibilityListener = visibilityChangedListener
    }

    interface VisibilityChangedListener {
        fun onVisibilityChanged2(visibility: Int)

        fun onShown()
    }

    private var foldListener: FoldListener? = null

    interface FoldListener {
        fun onFolded()

        fun onUnfolded()
    }

    companion object {

        const val DEFAULT_MAX_LINES = 8
    }
}

private const val TAG = "ExtendFlowLayout"
