/*
 * Arranges children left to right and wraps them into rows when the next child would pass the
 * width inside the padding, optionally stopping after maxLines rows. onMeasure measures every
 * child, then sums the row heights and takes the widest row to size the container. onLayout
 * repeats the same row breaking on the measured sizes, records the rows in rowViews and
 * rowHeights, then places each child. Both passes reset lineCount and must break rows the same
 * way, so a change to the wrapping rule belongs in both. A listener, if set, hears of every
 * visibility report and of each switch into VISIBLE.
 */
package com.tencent.qqmusiclite.fragment.search.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import app.res.RoundCornerButtonStyleable;

import java.util.ArrayList;
import java.util.List;

/**
 * 流式布局
 * 自定义pLayout的流程和自定义其他View无异，除了也要写onMeasure()方法来测量自己的宽高外，因为viewgroup还有一个主要职责就是ChildView的放置角色，所以还需要写onLayout()。
 */


public class FlowLayout extends ViewGroup {
    /**
     * Rows rebuilt on every onLayout call; rowHeights.get(i) is the tallest child plus vertical
     * margins in rowViews.get(i).
     */
    public List<List<View>> rowViews = new ArrayList<>();
    public List<Integer> rowHeights = new ArrayList<>();
    /**
     * Row limit; zero or a negative value means no limit, because every check also requires
     * maxLines > 0.
     */
    public int maxLines = 0;
    /**
     * Number of row breaks seen in the latest pass, which is one less than the row count when no
     * limit cuts in.
     */
    public int lineCount = 0;

    /**
     * Last visibility passed to onVisibilityChanged; starting at GONE makes the first VISIBLE
     * report fire onBecameVisible.
     */
    public int visibility = View.GONE;

    public OnVisibilityChangedListener visibilityChangedListener = null;

    public List<List<View>> getAllViews() {
        return rowViews;
    }

    /**
     * Chains through the two-argument constructor, so both log lines are written.
     */
    public FlowLayout(Context context) {
        this(context, null);

        Log.w("FlowLayout", "FlowLayout: no arg");
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

        Log.w("FlowLayout", "FlowLayout: attrs");
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // maxLines comes from the SearchFlowLayout styleable and is 0, meaning unlimited, when the
        // attribute is absent.
        TypedArray a = context.obtainStyledAttributes(attrs, RoundCornerButtonStyleable.SearchFlowLayout);
        maxLines = a.getInt(RoundCornerButtonStyleable.SearchFlowLayout_maxLines, 0);
        Log.w("FlowLayout", "FlowLayout maxLines: " + maxLines);
        a.recycle();
    }

    /**
     * The casts in onMeasure and onLayout rely on this and on generateDefaultLayoutParams.
     * Children added from code with explicit params need MarginLayoutParams too, or those casts
     * throw.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);//支持Margin
    }

    @Override
    public LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }


    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        rowViews.clear();
        rowHeights.clear();
        lineCount = 0;

        //当前行views
        List<View> lineViews = new ArrayList<>();
        int lineHeight = 0;
        //当前行宽
        int lineWidth = 0;

        int cCount = getChildCount();//子View个数
        int viewWidth = getWidth();//获取容器宽，即信息流宽
        // Width available to rows, e.g. a width of 340 with 20 padding on each side leaves 300.
        viewWidth = viewWidth - getPaddingLeft() - getPaddingRight();//剔除容器Padding剩余信息流宽

        boolean bAborted = false;
        //循环添加view
        for (int i = 0; i < cCount; i++) {
            View cView = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) cView.getLayoutParams();
            int cWidth = cView.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            // Clamping stops a child wider than the row from counting as overflow when it starts a
            // row, so no empty row is stored ahead of it; it still ends up alone on its row, since
            // any later child overflows.
            if(cWidth>viewWidth) {
                cWidth = viewWidth;
            }
            int cHeight = cView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            // The row in progress is stored only when a child does not fit; the first child never
            // triggers this, because lineWidth is 0 and cWidth is at most viewWidth.
            if (lineWidth + cWidth > viewWidth) {//超出视图宽度需要换行,并暂存本行Views;若为第一个则不需要换行和暂存本行
                rowHeights.add(lineHeight);
                rowViews.add(lineViews);
                lineViews = new ArrayList<>();

                lineCount++;

                lineHeight = cHeight;
                lineWidth = 0;
            }

            lineViews.add(cView);//保存该行view
            lineHeight = Math.max(lineHeight, cHeight);//保存该行最大的即可
            lineWidth += cWidth;//累加

            // Once the break count reaches maxLines the loop stops; the child that caused the last
            // break and all later children stay out of rowViews and get no position in this pass.
            // With maxLines 2, the break before a third row sets lineCount to 2, and the two
            // stored rows are kept.
            if(lineCount>0 && maxLines>0 && lineCount>=maxLines) {
                bAborted = true;
                break;
            }
        }
        if(!bAborted) {//如果正常布局完，未限制和超出最大行数限制，调整
            rowHeights.add(lineHeight);
            rowViews.add(lineViews);
        }

        int lines = rowViews.size();
        if(maxLines>0 && maxLines<lines) {//被maxLines缩减限制了
            lines = maxLines;
        }


        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < lines; ++i) {
            List<View> cViews = rowViews.get(i);//第i行views
            int cHeight = rowHeights.get(i);//第i行的高度

            left = getPaddingLeft();//每次右侧版面起始位置还是左内边距

            for (int j = 0; j < cViews.size(); ++j) {
                View view = cViews.get(j);
                // GONE children still took part in row breaking through their measured size, but
                // they get no position.
                if (view.getVisibility() == GONE) {
                    continue;
                }
                //计算该view的四个坐标
                MarginLayoutParams lp = (MarginLayoutParams) view.getLayoutParams();
                int lc = left + lp.leftMargin;
                int tp = top + lp.topMargin;
                int rc = lc + view.getMeasuredWidth();
                int bm = tp + view.getMeasuredHeight();

                view.layout(lc, tp, rc, bm);
                //更新布局起始位置
                left += view.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }
            //换行
            top += cHeight;
        }
    }

    /**
     * Example: with viewWidth 300 and three children each 120 wide and 40 tall, the third gives
     * 360 > 300, so height becomes 40, width 240 and lineCount 1; after the loop width stays 240
     * and height becomes 80, then padding is added unless the mode is EXACTLY. With maxLines 1 the
     * loop stops at that break and the content size is 240 by 40.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);

        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        int width = 0;
        int height = 0;
        int lineWidth = 0;
        int lineHeight = 0;

        lineCount = 0;

        int cCount = getChildCount();//子View个数
        int viewWidth = sizeWidth - getPaddingLeft() - getPaddingRight();//剩余可用宽度
        boolean bAborted = false;
        //循环添加view
        for (int i = 0; i < cCount; i++) {
            View cView = getChildAt(i);
            // measureChild subtracts this layout's padding but not the child's margins, which are
            // added to the row arithmetic below.
            measureChild(cView, widthMeasureSpec, heightMeasureSpec);//测量每一个child的宽和高
            cView.getLayoutParams();
            MarginLayoutParams lp = (MarginLayoutParams) cView.getLayoutParams();//考虑到Margin因素
            //子View占据的宽，包含margin值，同时处理加上margin后超出屏幕宽度的问题
            int childWidth = cView.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            if(childWidth>viewWidth) {
                childWidth = viewWidth;
            }

            int childHeight = cView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            // Unlike onLayout, a new row starts directly with this child's width and height, which
            // gives the same row totals.
            if (lineWidth + childWidth > viewWidth) {//换行
                height += lineHeight;//累加当前行高度
                width = Math.max(width, lineWidth);//累加视图(只保留本行和前面每一行最大的宽度)
                lineHeight = childHeight;
                lineWidth = childWidth;//新行从当前视图开始

                lineCount++;
            } else {
                lineWidth += childWidth;//没有换行，累加(结果为本行所有视图宽度之和)
                lineHeight = Math.max(lineHeight, childHeight);//只保留本行最高的视图高度
            }


            if(lineCount>0 && maxLines>0 && lineCount>=maxLines) {
                bAborted = true;
                break;
            }
        }

        // Skipped when aborted, so the row begun after the limit adds neither height nor width.
        if(!bAborted) {
            width = Math.max(width, lineWidth);//累加宽
            height += lineHeight;//累加最后一行即可
        }

        // EXACTLY takes the spec size as given; AT_MOST and UNSPECIFIED report the content size
        // plus padding.
        if (modeWidth != MeasureSpec.EXACTLY) {
            width = getPaddingLeft() + width + getPaddingRight();
        } else {
            width = sizeWidth;
        }
        if (modeHeight != MeasureSpec.EXACTLY) {
            height = getPaddingTop() + height + getPaddingBottom();
        } else {
            height = sizeHeight;
        }
        setMeasuredDimension(width, height);
    }

    /**
     * Calls onVisibilityValueChanged for every report and onBecameVisible only on a move from a
     * non-VISIBLE value to VISIBLE; the stored value updates even when no listener is set.
     */
    @Override
    public void onVisibilityChanged(View view, int visibility) {
        super.onVisibilityChanged(view, visibility);
        if(visibilityChangedListener!=null) {
            visibilityChangedListener.onVisibilityValueChanged(visibility);

            if(this.visibility!=View.VISIBLE && visibility==View.VISIBLE) {
                visibilityChangedListener.onBecameVisible();
            }
        }
        this.visibility = visibility;
    }

    /**
     * Does not request a new layout, so the limit applies from the next measure and layout pass.
     */
    public void setMaxLines(int lines) {
        maxLines = lines;
    }
    public void setVisibilityChangedListener(OnVisibilityChangedListener listener) {
        visibilityChangedListener = listener;
    }

    public interface OnVisibilityChangedListener {
        void onVisibilityValueChanged(int visibility);
        void onBecameVisible();
    }
}
