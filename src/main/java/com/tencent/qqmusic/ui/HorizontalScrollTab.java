/*
 * Builds a horizontal tab strip from a list of items, inside a scroll view that only scrolls when
 * there are more than MAX_NOT_SCROLL tabs. Items are queued with addItem or addAllItems, then
 * buildTab creates one view per item through the subclass's makeView, sizes the row and places an
 * indicator under the selected tab; refreshTab swaps the items and rebuilds. Clicks and
 * setSelectedTab update mCurIndex, restyle every tab through updateView, slide the indicator and
 * scroll the selected tab into view. The tab row and indicator share one FrameLayout, and a change
 * in app width seen during onMeasure triggers a full rebuild.
 */
package com.tencent.qqmusic.ui;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.module.common.flow.ListUtil;
import com.tencent.qqmusiccommon.appconfig.QQMusicUIConfig;
import com.tencent.qqmusiccommon.util.Util4Phone;

import app.res.DimenRes;
import app.res.DrawableRes;

import java.util.ArrayList;
import java.util.List;

public abstract class HorizontalScrollTab<T> extends HorizontalScrollView implements AbstractTab<T> {
    /**
     * canScroll is true only when the tab count exceeds this value, and getDefaultTabWidth divides
     * the app width by it plus 0.5; a change through setMaxNotScroll takes effect on the next
     * buildTab.
     */
    public int MAX_NOT_SCROLL = 5; // 无滚动条内tab数量(>5时才会出现滚动条)
    private static final String TAG = "HorizontalScrollTab";
    private Context mContext = null;
    /**
     * Child i of mTabParentView is built from element i, and click handling and selection rely on
     * that match between row and list.
     */
    public final List<T> mTabDataList = new ArrayList<>();
    private LayoutInflater mChildCreator = null; // tab生成器
    public ITabChangedListener mOnTabChangedListener = null; // tab选择监听
    public FrameLayout mContainer = null;
    /**
     * Clamped to the last tab in buildTab when it overruns the list, and kept or reset by clear.
     */
    public int mCurIndex = 0; // 当前选中项
    public LinearLayout mTabParentView = null; //tab父容器
    //tab选择时的指示器
    public View mIndicatorView = null;
    /**
     * -1 means unset, in which case getParentWidth falls back to the app width.
     */
    private int mParentWidth = -1;
    private Handler mHandler;
    public ObjectAnimator mIndicatorViewAnimator = null;
    public int mLastChooseTab = 0;
    /**
     * The first indicator placement in setSelectedTab jumps without animation; later ones slide.
     */
    private boolean isFirstLocateIndicator = true;
    /**
     * App width at the last build; onMeasure compares it with the current width to decide on a
     * rebuild.
     */
    public int mAppWidth = 0;
    private boolean mAutoCenter = false;
    /**
     * Set after a forced selection so a delayed estimated scroll posted by an earlier selection
     * does not override it; cleared by each non-forced selection.
     */
    private boolean cancelScroll = false;
    private static final int INDICATOR_ANIMATION_TIME = 100;

    public HorizontalScrollTab(Context context) {
        this(context, null);
    }

    private int getIndicatorViewHeight() {
        return getContext().getResources().getDimensionPixelSize(DimenRes.selecte_tab_height);
    }

    private int getIndicatorViewWidth() {
        return getContext().getResources().getDimensionPixelSize(DimenRes.select_tab_indicator_width);
    }

    private int getParentWidth() {
        if (mParentWidth > 0) {
            return mParentWidth;
        }
        return QQMusicUIConfig.getWidth();
    }

    public HorizontalScrollTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    /**
     * Nests a FrameLayout in the scroll view and the tab row inside it, so the indicator added
     * later in buildTab can overlay the row at the bottom.
     */
    private void init() {
        mAppWidth = QQMusicUIConfig.getWidth();
        mChildCreator = LayoutInflater.from(mContext);
        mContainer = new FrameLayout(mContext);
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(-1, -1);
        mContainer.setLayoutParams(frameParams);
        addView(mContainer, frameParams);

        mTabParentView = new LinearLayout(mContext);
        LinearLayout.LayoutParams parentParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        parentParams.weight = 1;
        mTabParentView.setLayoutParams(parentParams);
        mTabParentView.setGravity(Gravity.CENTER_HORIZONTAL);
        mTabParentView.setOrientation(LinearLayout.HORIZONTAL);
        mContainer.addView(mTabParentView, parentParams);

        setHorizontalScrollBarEnabled(false);
        setHorizontalFadingEdgeEnabled(false);
    }

    @Override
    public void addItem(T item) {
        mTabDataList.add(item);
    }

    public void addAllItems(List<T> items) {
        mTabDataList.addAll(items);
    }

    @Override
    public void addListener(ITabChangedListener listener) {
        mOnTabChangedListener = listener;
    }

    /**
     * Expects an empty row, since addTab appends children; refreshTab and onMeasure empty the row
     * before calling it.
     */
    @Override
    public void buildTab() {
        boolean canScroll = canScroll();
        int size = mTabDataList.size();

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mTabParentView.getLayoutParams();
        // A scrolling row wraps its content; otherwise it is pinned to the parent width so
        // weighted tabs can share it.
        if (canScroll) {
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            layoutParams.width = this.getParentWidth();
        }
        // Keeps a stale selection valid after the list shrinks, e.g. index 6 with 4 items becomes
        // 3; an empty list leaves it unchanged.
        if (getCurIndex() >= size && size > 0) {
            // 当前选中的位置超过了列表的数目
            mCurIndex = size - 1;
        }
        MLog.d(TAG, "getParent width = " + layoutParams.width);
        mTabParentView.setLayoutParams(layoutParams);
        int tabWidth = 0;
        int contentWidth = 0;
        for (int i = 0; i < size; i++) {
            View tabView = addTab(canScroll, i);
            if (tabView.getLayoutParams() != null) {
                contentWidth += tabView.getLayoutParams().width;
            }
        }
        // 不可滚动但tab总宽度超过父容器宽度时,平均放置tab
        if (!canScroll && contentWidth > getParentWidth()) {
            for (int i = 0; i < size; i++) {
                View tabView = getTabView(i);
                LinearLayout.LayoutParams tabParams = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                tabParams.width = LayoutParams.WRAP_CONTENT;
                tabParams.weight = 1;
                tabView.setLayoutParams(tabParams);
            }
            tabWidth = size > 0 ? getParentWidth() / size : tabWidth;
        } else if (!canScroll && contentWidth < 0) {
            tabWidth = size > 0 ? getParentWidth() / size : tabWidth;
        } else {
            // Scrolling rows use the default width, e.g. 1080 / (5 + 0.5) = 196 px.
            tabWidth = getDefaultTabWidth();
        }
        // The indicator is rebuilt only with at least one tab, a positive step and animation
        // support; the old one is removed first so rebuilds do not stack indicators.
        if (size > 0 && tabWidth > 0 && Util4Phone.isSupportAnimation() && getIndicatorEnabled()) {
            // 初始化indicator
            if (mIndicatorView != null) {
                mContainer.removeView(mIndicatorView);
            }
            mIndicatorView = new ImageView(mContext);
            mIndicatorView.setBackgroundResource(DrawableRes.tab_indicator_bg);
            int indicatorViewWidth = getIndicatorViewWidth();
            FrameLayout.LayoutParams indicatorParams = new FrameLayout.LayoutParams(indicatorViewWidth,
                    getIndicatorViewHeight());
            indicatorParams.gravity = Gravity.BOTTOM;
            // Centers the indicator within the selected slot when the slot is wider: with tabWidth
            // 270, an indicator of 60 and index 2, leftMargin is 540 + 105 = 645.
            int left = mCurIndex * tabWidth;
            indicatorParams.leftMargin = tabWidth > getIndicatorViewWidth() ? left + (int) ((tabWidth
                    - indicatorViewWidth) * 0.5) : left;
            mIndicatorView.setLayoutParams(indicatorParams);
            mContainer.addView(mIndicatorView, indicatorParams);
        }
    }

    public boolean getIndicatorEnabled() {
        return true;
    }

    public int getIndicatorViewAnimationTime() {
        return INDICATOR_ANIMATION_TIME;
    }


    public int getTabSize() {
        return mTabDataList != null ? mTabDataList.size() : 0;
    }

    /**
     * Returns null for an index outside the row's children.
     */
    public View getTabView(int index) {
        return mTabParentView != null && index >= 0 && index < mTabParentView.getChildCount() ? mTabParentView
                .getChildAt(index) : null;
    }

    /**
     * Casts without checking, so it only works when T is SimpleHorizontalScrollTab.TabItem; any
     * other item type throws ClassCastException.
     */
    public SimpleHorizontalScrollTab.TabItem getData(int index) {
        return (SimpleHorizontalScrollTab.TabItem) mTabDataList.get(index);
    }

    /**
     * pos must index mTabDataList; the view is built as selected when pos equals mCurIndex, which
     * is why buildTab clamps the index before adding tabs.
     */
    public View addTab(boolean canScroll, int pos) {
        // 创建tab
        View child = makeView(pos, pos == mCurIndex, mTabDataList.get(pos));
        // 设置tab样式
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        // The minimum width keeps a wrapped tab at least one default slot wide even when its
        // content is narrow.
        child.setMinimumWidth(getDefaultTabWidth());
        // Weight 1 lets non-scrolling tabs share the row width equally; scrolling tabs keep their
        // wrapped width.
        if (!canScroll) {
            params.weight = 1;
        }
        // 设置点击响应
        setClickListener(child);
        mTabParentView.addView(child, params);
        return child;
    }

    /**
     * tab内容变化时，刷新tab
     *
     * @param position 对应tab的位置
     * @param item     新的tab内容
     */
    @Override
    public void updateTab(int position, T item) {
        // Positions outside the list are ignored; the view is refreshed in place without
        // rebuilding the row.
        if (position >= 0 && position < mTabDataList.size()) {
            mTabDataList.set(position, item);
            View view = getTabView(position);
            updateView(position, view, mCurIndex == position, item);
        }
    }

    /**
     * 刷新所有tab
     */
    public void updateView() {
        // updateView implementations may receive a null view when the row has fewer children than
        // the list has items.
        for (int i = 0; i < mTabDataList.size(); i++) {
            View view = getTabView(i);
            updateView(i, view, mCurIndex == i, mTabDataList.get(i));
        }
    }

    public LayoutInflater getLayoutInflater() {
        return mChildCreator;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 应用宽度变化时重新构建tab
        if (mAppWidth != QQMusicUIConfig.getWidth() && mTabParentView.getChildCount() > 0) {
            mTabParentView.removeAllViews();
            mAppWidth = QQMusicUIConfig.getWidth();
            mParentWidth = -1;
            buildTab();
            return;
        }
        // 不可滚动时让内容按可用宽度重新测量
        if (!canScroll() && getChildCount() > 0) {
            View child = getChildAt(0);
            int measuredWidth = getMeasuredWidth();
            if (child.getMeasuredWidth() < measuredWidth) {
                FrameLayout.LayoutParams childParams = (FrameLayout.LayoutParams) child.getLayoutParams();
                int childHeightSpec = getChildMeasureSpec(heightMeasureSpec,
                        getPaddingTop() + getPaddingBottom(), childParams.height);
                child.measure(View.MeasureSpec.makeMeasureSpec(measuredWidth - getPaddingLeft() - getPaddingRight(),
                        View.MeasureSpec.AT_MOST), childHeightSpec);
            }
        }
    }

    public void setClickListener(View tab) {
        tab.setOnClickListener(new TabFragmentClickListener() {
            @Override
            public void onSingleClick(View tab) {
                try {
                    // The index comes from the view's position in the row; -1 means the view is no
                    // longer a child of the row.
                    int newIndex = mTabParentView.indexOfChild(tab);
                    if (newIndex >= 0) {
                        // The listener is told before setSelectedTab updates mCurIndex, so
                        // getCurIndex still returns the old tab inside onTabChange.
                        if (mOnTabChangedListener != null) {
                            mOnTabChangedListener.onTabChange(newIndex);
                        }
                        HorizontalScrollTab.this.setSelectedTab(newIndex);
                    }
                    mLastChooseTab = newIndex;
                } catch (Throwable e) {
                    MLog.e("TabFragmentClickListener", e);
                }
            }

            @Override
            public void onDoubleClick(View tab) {
                try {
                    int newIndex = mTabParentView.indexOfChild(tab);
                    if (newIndex >= 0) {
                        if (mOnTabChangedListener != null) {
                            mOnTabChangedListener.onTabDoubleClicked(newIndex);
                        }
                    }
                } catch (Throwable e) {
                    MLog.e("TabFragmentClickListener", e);
                }
            }
        });
    }

    /**
     * tab 获取没有滑动时的长度
     * <p>
     * MAX_NOT_SCROLL 控制多少个tab可以平分整个宽度,tab过多时,可以滑动
     */
    public int getDefaultTabWidth() {
        // Uses the app width rather than getParentWidth. Without scrolling each tab gets an equal
        // share, e.g. 1080 / 4 = 270; with scrolling the width fits MAX_NOT_SCROLL tabs plus a
        // half, e.g. 1080 / 5.5 = 196, leaving the next tab partly visible.
        return (!this.canScroll() && mTabDataList.size() > 0 ? (int) (QQMusicUIConfig.getWidth() / (double) mTabDataList.size())
                : (int) (QQMusicUIConfig.getWidth() / (MAX_NOT_SCROLL + 0.5)));
    }

    /**
     * 创建tab
     */
    public abstract View makeView(int position, boolean selected, T item);

    /**
     * 更新tab
     *
     * @param position 此项在数据列表中的index
     * @param data     新的数据
     */
    public abstract boolean updateView(int position, View item, boolean selected, T data);

    public boolean canScroll() {
        return canScroll(mTabDataList);
    }

    public boolean canScroll(List<T> tabs) {
        // Strictly greater: exactly MAX_NOT_SCROLL tabs still fill the width without scrolling.
        return tabs.size() > MAX_NOT_SCROLL;

    }

    @Override
    public int getCurIndex() {
        return mCurIndex;
    }

    /**
     * Sets the index without restyling or moving the indicator; call it before buildTab, or use
     * setSelectedTab to update the view.
     */
    public void setCurIndex(int curIndex) {
        mCurIndex = curIndex;
    }

    /**
     * 设置不出现滚动时最多显示的tab个数
     */
    public void setMaxNotScroll(int num) {
        this.MAX_NOT_SCROLL = num;

    }

    public boolean isAutoCenter() {
        return mAutoCenter;
    }

    /**
     * 选中tab时使其滚动到中央
     */
    public void setAutoCenter(boolean autoCenter) {
        mAutoCenter = autoCenter;
    }

    /**
     * 清除tab内容(用于刷新)
     * <p>
     * 为true时full remove
     * <p>
     * 为false时尽量保留之前选中的tab
     */
    public void clear() {
        clear(true, null);
    }

    public void refreshTab(List<T> tab) {
        clear(false, tab);
        buildTab();
    }

    /**
     * When full is false newTabs must be non-null, since contains is called on it. The old
     * selection is found again by equals, e.g. old tabs A, B, C with C selected and new tabs C, A
     * give index 0; if it is gone a positive index drops to 0.
     */
    public void clear(boolean full, List<T> newTabs) {
        mTabParentView.removeAllViews();
        if (full) {
            mCurIndex = 0;
        } else {
            T focususedTab = mCurIndex >= 0 && mCurIndex < mTabDataList.size() ? mTabDataList.get(mCurIndex) : null;

            if (newTabs.contains(focususedTab)) {
                // 设置焦点为新列表中焦点原本所在的子项
                // Note: 此方法采用tab的equals方法判定
                mCurIndex = newTabs.indexOf(focususedTab);
            } else if (mCurIndex > 0) {
                // 没有找到原本选择子项,重置焦点为默认
                mCurIndex = 0;
            }
        }

        // Replaced in place because the list field is final.
        if (mTabDataList != null) {
            mTabDataList.clear();
	        if (!ListUtil.isEmpty(newTabs)) {
				mTabDataList.addAll(newTabs);
			}
        }
        // Cancels any skin refresh still waiting from refreshSkinIcon.
        if(mHandler != null) {
            mHandler.removeCallbacks(mRefreshSkinRunnable);
        }
    }

    @Override
    public void setSelectedTab(int index) {
        // Plain selection: acts only when the index changes, and animates the indicator.
        setSelectedTab(index, false, true);
    }

    /**
     * Any exception, including the range check's own IndexOutOfBoundsException, is caught and
     * logged at the end, so a bad index is logged instead of reaching the caller and leaves
     * mCurIndex unchanged.
     */
    public void setSelectedTab(final int index, final boolean forceUpdate, boolean animate) {
        try {
            MLog.i(TAG,"setSelectedTab index = " + index + ",forceUpdate = " + forceUpdate + ",mCurIndex = " + mCurIndex + ",cancelScroll = " + cancelScroll);
            int size = mTabDataList.size();
            
            if (index >= size || index < 0) {
                throw new IndexOutOfBoundsException("index:" + index + ",size:" + size);
            }
            // A normal selection re-enables delayed scrolls that an earlier forced one cancelled.
            if (!forceUpdate) {
                cancelScroll = false;
            }
            if (mCurIndex == index && !forceUpdate) {
                return;
            }
            mCurIndex = index;
            // Restyling is posted, so every tab is redrawn with the new mCurIndex after this call
            // returns.
            mContainer.post(new Runnable() {
                @Override
                public void run() {
                    updateView();
                }
            });
            int leftX = getTabView(index).getLeft();
            int rightX = getTabView(index).getRight();
            // 指示器的目标位置,tab尚未布局时按宽度估算
            float toX = leftX;
			// Before layout a tab reports left 0, so the target is estimated. With WRAP_CONTENT
			// (-2) params the product is negative and index times the default width is used, e.g.
			// index 3 gives 3 * 196 = 588.
			if (toX == 0 && index > 0) {
				toX = getTabView(index).getLayoutParams().width * index;
				if (toX < 0) {
					toX = index * getDefaultTabWidth();
				}
			}
            if (getIndicatorEnabled() && mIndicatorView != null) {
                // Stops a running slide so the new one starts from where the indicator currently
                // is.
                if (mIndicatorViewAnimator != null && mIndicatorViewAnimator.isRunning()) {
                    mIndicatorViewAnimator.cancel();
                }
                int anim = getIndicatorViewAnimationTime();
                int tabWidth = getTabView(index).getWidth();
                int left = 0;
                int indicatorWidth = mIndicatorView.getWidth();
                // Centers the indicator under the tab when the tab is wider, e.g. a 270 px tab and
                // a 60 px indicator give an offset of 105.
                if (tabWidth > indicatorWidth) {
                    left = (int) ((tabWidth - indicatorWidth) * 0.5);
                }
                MLog.d(TAG,"currX = "+mIndicatorView.getLeft() + ",toX = " + toX + ",x = " + mIndicatorView.getX() + ",left = " + left);
                if (isFirstLocateIndicator) {
                    // translationX is relative to the layout left set from leftMargin in buildTab,
                    // so subtracting getLeft turns toX into an absolute target.
                    mIndicatorView.setTranslationX(toX - mIndicatorView.getLeft() + left);
                    isFirstLocateIndicator = false;
                } else {
                    mIndicatorViewAnimator = ObjectAnimator.ofFloat(mIndicatorView, "translationX", new float[] {
                            toX - mIndicatorView.getLeft() + left
                    });// 只准平移, 不要旋转
                    mIndicatorViewAnimator.setDuration(anim);
                    mIndicatorViewAnimator.start();
                    // Without animation the animator is started and ended at once, leaving the
                    // indicator at its final position.
                    if (!animate) {
                        mIndicatorViewAnimator.end();
                    }
                }
            }

            // Centers the tab, e.g. left 400, right 600 and width 1080 give (1000 - 1080) / 2 =
            // -40, which the scrollTo at the end uses.
            if (mAutoCenter) {
                leftX = (rightX + leftX - this.getMeasuredWidth()) / 2;
            } else if (forceUpdate) {
                for (int i = 0; i < mTabParentView.getChildCount(); i++) {
                    View tabView = getTabView(i);
                    MLog.i(TAG, "setSelectedTab index = " + i + ",left = " + tabView.getLeft() + ",right = " + tabView.getRight() + ",scale = " + tabView.getScaleX()+ ",wiidth = " + tabView.getMeasuredWidth());
                }
                MLog.i(TAG, "setSelectedTab total getRight = " + mTabParentView.getRight() + ",width = " + mTabParentView.getMeasuredWidth());
                // Farthest useful scroll: the last tab's right edge minus the view width.
                float maxRightX = getTabView(getTabSize() - 1).getRight() - this.getMeasuredWidth();
                float scrollToRightX = rightX - this.getMeasuredWidth();
                float scrollToLeftX = (rightX + leftX) / 2 - this.getMeasuredWidth() / 2;
                MLog.i(TAG, "setSelectedTab maxRightX = " + maxRightX + ",scrollX = " + scrollToRightX + ",centerX = " + scrollToLeftX);
                // Prefers centering the tab, then aligning its right edge with the view's right
                // edge, and otherwise scrolls to the start. With width 1080 and maxRightX 900, a
                // tab from 1500 to 1700 centers at 1600 - 540 = 1060, beyond 900, so right
                // alignment at 620 is used.
                if (scrollToLeftX > 0 && scrollToLeftX <= maxRightX) {
                    scrollTo((int) scrollToLeftX, 0);
                    MLog.i(TAG, "setSelectedTab scrollTo centerX = " + scrollToLeftX);
                } else if (scrollToRightX > 0 && scrollToRightX <= maxRightX) {
                    MLog.i(TAG, "setSelectedTab scrollTo scrollX = " + scrollToRightX);
                    scrollTo((int) scrollToRightX, 0);
                } else {
                    MLog.i(TAG, "setSelectedTab scrollTo no ");
                    scrollTo(0, 0);
                }
                // Blocks any estimated scroll still pending from an earlier selection.
                cancelScroll = true;
                return;
            } else {
                MLog.i(TAG, "setSelectedTab getScrollX = " + getScrollX() + ",leftX = " + leftX + ",rightX = " + rightX + ",getMeasuredWidth = " + getMeasuredWidth());
                // The tab is partly hidden: when its right edge is past the view, the scroll
                // aligns that edge with the view's right side; otherwise the tab's left edge is
                // scrolled to.
                if (getScrollX() > leftX || rightX > getScrollX() + getMeasuredWidth()) {
                    if (rightX > getScrollX() + getMeasuredWidth()) {
                        leftX = rightX - this.getMeasuredWidth();
                    }
                } else {
                    // A visible tab needs no scroll, but equal left and right mean the tab is not
                    // laid out yet. A tab beyond the first MAX_NOT_SCROLL then gets an estimated
                    // scroll after 50 ms, e.g. index 7 with 196 px tabs gives 2 * 196 + 98 = 490.
                    boolean isSameLeftAndRight = leftX == rightX;
                    boolean isHide = index >= MAX_NOT_SCROLL;

                    MLog.i(TAG, "setSelectedTab isException = " + isSameLeftAndRight + ",isHidden = " + isHide);
                    if (isSameLeftAndRight && isHide){
                        // 左右位置如果相等就是异常的
                        final int finalScrollToX =  (index - MAX_NOT_SCROLL) * getDefaultTabWidth() + getDefaultTabWidth() / 2;
                        MLog.i(TAG, "setSelectedTab finalScrollToX = " + finalScrollToX);
                        this.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                MLog.i(TAG, "setSelectedTab cancelScroll = " + cancelScroll);
                                // Skipped if a forced selection happened in the meantime.
                                if (cancelScroll) {
                                    return;
                                }
                                scrollTo(finalScrollToX, 0);
                            }
                        }, 50L);
                    }
                    return;
                }
            }
            scrollTo(leftX, 0);
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
    }

    /**
     * If the indicator is not built yet, the refresh is deferred by one second on the main thread
     * and then runs regardless; otherwise it runs now.
     */
    public void refreshSkinIcon() {
        if(mIndicatorView == null) {
            if(mHandler == null) {
                mHandler = new Handler(Looper.getMainLooper());
            }
            mHandler.postDelayed(mRefreshSkinRunnable, 1000);
        } else {
            doRefreshIcon();
        }
    }

    /**
     * Hook for subclasses; does nothing here.
     */
    public void doRefreshIcon() {

    }

    private Runnable mRefreshSkinRunnable = new Runnable() {
        @Override
        public void run() {
            doRefreshIcon();
        }
    };

    /**
     * 为tab父容器设置layout动画
     */
    @Override
    public void setLayoutTransition(LayoutTransition transition) {
        // Applies the transition to the tab row rather than to the scroll view, so adding or
        // removing tabs is animated.
        if (Build.VERSION.SDK_INT >= 11) {
            mTabParentView.setLayoutTransition(transition);
        }
    }
}
