/*
 * Stacks a title view, a tab strip, an optional divider and a pager vertically, and turns vertical
 * drags into two effects. One scrolls the whole container by up to the title's measured height so
 * the title slides out of sight. The other, when the container is at offset 0 and the current
 * page's content is at its top, stretches the title by growing its layout height and horizontal
 * scale. dispatchTouchEvent drives both: it saves copies of the down event, lets checkDir pick a
 * direction, tries scheduleTitleView then scheduleActionMove, and sends the children a cancel once
 * either claims the drag. On release scheduleActionUp animates a stretched title back or flings
 * the scroll open or shut, computeScroll steps those Scroller animations, and listeners installed
 * after inflation keep pager and tab selection in step.
 */
package com.tencent.qqmusic.activity.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Scroller;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.ui.AbstractTab;
import com.tencent.qqmusic.ui.ITabChangedListener;
import com.tencent.qqmusiccommon.util.ApplicationUtil;
import com.tencent.qqmusiccommon.util.Util4Phone;

import app.res.RoundCornerButtonStyleable;

/**
 * Requires title_layout, tab_layout and pager_layout attributes; the tab child must be a View
 * implementing AbstractTab and the pager a QMusicBaseViewPager, or construction or inflation
 * throws IllegalArgumentException.
 */
public class CustomTabPagerLayout extends ViewGroup {
    public static final String TAG = "CustomTabPagerLayout";
    /**
     * Resource id of the optional divider; 0 when the divider_layout attribute is absent.
     */
    public int mDividerId;
    /**
     * Drag direction of the current gesture; reset to DIR_NULL on each down and set by checkDir
     * once the move is large and vertical enough.
     */
    private int mDir = DIR_NULL;
    /**
     * When false, dispatchTouchEvent falls back to plain ViewGroup dispatch and onMeasure shrinks
     * the pager so all children fit without scrolling.
     */
    private boolean mIsCanScroll = true;
    /**
     * True from a down outside the title view until the up or cancel is handled; while true, later
     * events of the gesture are processed here even if they fall inside the title view.
     */
    private boolean mIsCallDown;
    private AbstractTab mTabView;
    private ViewGroup mTitleView;
    private int mTitleId;
    private int mTabId;
    private int mPagerId;
    /**
     * Copy of the gesture's down event rewritten as ACTION_CANCEL; sent to the children once when
     * the container takes over the drag, then recycled.
     */
    private MotionEvent mSaveEvent = null;
    /**
     * Down event last delivered to the children; null after a takeover, which makes the next
     * unclaimed move be re-sent to them as a fresh down.
     */
    private MotionEvent mSaveFirstDownEvent = null;
    /**
     * Title height from the first measure that gives a nonzero value; it is the container's
     * maximum scroll offset and the baseline for stretching.
     */
    private int mTitleViewOriginalHeight = 0;
    private int mMotionX; //滑动的x坐标
    private int mMotionY; //滑动的y坐标
    private int mPreMotionX; //记录上一次触点的x坐标
    private int mPreMotionY; //记录上一次触点的y坐标
    /**
     * Touch point of the gesture's down, used by checkDir to measure the total drag.
     */
    private int mStartMotionX;
    private int mStartMotionY;
    /**
     * Kept within 0 to mTitleViewOriginalHeight; reloaded from getScrollY() on each down and
     * updated by each move that scrolls the container.
     */
    private int mLastMoveY; //记录mScrollerY的滚动距离

    private static final Handler HANDLER = new Handler();
    private ITabChangedListener mTabChangedListener;
    private ViewPager.OnPageChangeListener mPageChangeListener;
    private View mDividerView;
    private IOnTouchScrollListener mTouchListener = null; //滚动事件监听的接口
    private QMusicBaseViewPager mViewPager;
    /**
     * Direction codes assigned by checkDir from the latest move compared with the previous point.
     */
    private static final int DIR_UP = 1;
    private static final int DIR_DOWN = 3;
    /**
     * 没有滑动方向
     */
    private static final int DIR_NULL = 2;
    /**
     * 触发4+TitleView滚动的最小值
     */
    private final int TRIGGER_4_SCROLL;
    /**
     * 触发上下滑动距离大于左右的距离
     */
    private final int TRIGGER_V_BIG_H;
    /**
     * 速度除数
     */
    private static final int UNIT = 1000;
    /**
     * 滚动动画持续时间
     */
    private static final int TIME = 200;
    /**
     * 滚动动画插值器
     */
    private static final Interpolator INTERPOLATOR = new DecelerateInterpolator(1.0f);
    /**
     * 抬起时Y轴的滑动速度
     */
    private int mVelocity;
    /**
     * Created on each down and recycled after the up's velocity is read; an older tracker is
     * recycled first if a new down arrives before that.
     */
    private VelocityTracker mVelocityTracker = null;
    /**
     * True when the latest move scrolled the container; on up it selects the fling path.
     */
    private boolean mCurrentIsScrool = false;
    /**
     * Set once any move in the gesture stretched the title or scrolled the container; if still
     * false on up, the up goes to the children unchanged.
     */
    private boolean mHasScroll = false;
    /**
     * Both offsets are in dp and are converted to pixels in the constructor.
     */
    private static final int MIN_V_BIG_H = 5;
    private static final int MIN_FLINGER_MOVE_OFFSET = 15;
    private static final int MAX_VELOCITY = 1000;
    /**
     * Platform maximum fling velocity, used to cap the velocity computed on up; set in initView.
     */
    private int mMaximumVelocity;
    /**
     * Animates the container scroll offset after a fast release; stepped in computeScroll.
     */
    private Scroller mUpScroller = null;
    /**
     * Animates the stretched title back to its original height after release; the Scroller's Y
     * value is the height.
     */
    private Scroller mTitleViewScroller = null;

    public CustomTabPagerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTabPagerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Reads the child ids from the TabPager styleable; title, tab and pager are required, so a
        // missing one fails construction.
        TypedArray array = context.obtainStyledAttributes(attrs, RoundCornerButtonStyleable.TabPager, defStyle, 0);
        int titleId = array.getResourceId(RoundCornerButtonStyleable.TabPager_title_layout, 0);
        if (titleId == 0) {
            throw new IllegalArgumentException("The title_layout must be set. It's required.");
        }
        int tabId = array.getResourceId(RoundCornerButtonStyleable.TabPager_tab_layout, 0);
        if (tabId == 0) {
            throw new IllegalArgumentException("The tab_layout must be set. It's required.");
        }
        int pagerId = array.getResourceId(RoundCornerButtonStyleable.TabPager_pager_layout, 0);
        if (pagerId == 0) {
            throw new IllegalArgumentException("The pager_layout must be set. It's required.");
        }
        // Scrolling and stretching follow the device's animation support; setCanScroll can change
        // this later.
        mIsCanScroll = Util4Phone.isSupportAnimation();
        mDividerId = array.getResourceId(RoundCornerButtonStyleable.TabPager_divider_layout, 0);
        mTitleId = titleId;
        mTabId = tabId;
        mPagerId = pagerId;
        array.recycle();
        float density = getContext().getResources().getDisplayMetrics().density;
        // Converts dp to pixels with rounding: at density 2.0, 15 dp gives (int)(0.5 + 30) = 30 px
        // and 5 dp gives 10 px.
        TRIGGER_4_SCROLL = (int) (0.5f + density * MIN_FLINGER_MOVE_OFFSET);
        TRIGGER_V_BIG_H = (int) (0.5f + density * MIN_V_BIG_H);

    }

    public void addITabChangedListener(ITabChangedListener changedListener) {
        // Needs mTabView set, by inflation or addTabView, before it is called.
        mTabView.addListener(changedListener);
    }

    public void addTabView(AbstractTab tabView) {
        // Passing the tab view that is already set is rejected the same way as null.
        if (tabView == null || mTabView == tabView) {
            throw new IllegalArgumentException("The mTabView has set . It's not null.");
        }
        mTabView = tabView;
        // The field is replaced first; the view is added only if no child is already an
        // AbstractTab, so an existing tab child stays in the hierarchy while the field points at
        // the new one.
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child == mTabView) {
                return;
            } else if (child instanceof AbstractTab) {
                return;
            }
        }
        addView(getTabViewInternal());
    }

    public void addTitleView(View titleView) {
        if (titleView == null) {
            throw new IllegalArgumentException("The mTitleView has set . It's not null.");
        }
        // Only the first title view is kept as the container; later calls replace its contents
        // with the given view. A first title that is not a ViewGroup is ignored.
        if (mTitleView == null && titleView instanceof ViewGroup) {
            mTitleView = (ViewGroup) titleView;
            // Skips adding when the view itself, or any child with the same id, is already
            // present, for example after inflation.
            final int count = getChildCount();
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                if (child == mTitleView) {
                    return;
                } else if (child.getId() == titleView.getId()) {
                    return;
                }
            }
            addView(mTitleView);
        } else if (mTitleView != null) {
            mTitleView.removeAllViews();
            mTitleView.addView(titleView);
        }
    }

    public void addViewPager(QMusicBaseViewPager viewPager) {
        if (viewPager == null || mViewPager == viewPager) {
            throw new IllegalArgumentException("The mViewPager has set . It's not null.");
        }
        mViewPager = viewPager;
        // The pager is not added again if it or a child with the same id is already attached.
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child == mViewPager) {
                return;
            } else if (child.getId() == mViewPager.getId()) {
                return;
            }
        }
        addView(mViewPager);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With scrolling off, touches dispatch as in a plain ViewGroup.
        if (!mIsCanScroll) {
            return super.dispatchTouchEvent(ev);
        }
        try {
            int action = ev.getAction();
            mMotionX = (int) ev.getX();
            //处理触点在titleView以内的事件
            mMotionY = (int) ev.getY();
            // Adds the scroll offset to the touch Y so it is in content coordinates, the same
            // space as the title view's layout bounds.
            int absTotalY = mMotionY + getScrollY();
            int top = mTitleView.getTop();
            int bottom = mTitleView.getBottom();
            if (absTotalY < top || absTotalY > bottom || mIsCallDown) { //如果出现了这两种情况，说明是down的时候，没有触摸到titleview但是scrollY在后续Move的时候不为0也要跳过
                // A new touch stops any running title or fling animation where it is, so the drag
                // continues from the current offset.
                if (mTitleViewScroller != null && !mTitleViewScroller.isFinished()) {
                    mTitleViewScroller.forceFinished(true);
                    mTitleViewScroller = null;
                }
                if (mUpScroller != null && !mUpScroller.isFinished()) {
                    mUpScroller.forceFinished(true);
                    mUpScroller = null;
                }
                // Feeds each event of the gesture to the tracker used on up to compute the release
                // velocity.
                if (mVelocityTracker != null) {
                    mVelocityTracker.addMovement(ev);
                }

                // Only a down can start handling; a non-down event with no tracked gesture returns
                // false at the else below.
                if (action == MotionEvent.ACTION_DOWN || mIsCallDown) {
                    if (action == MotionEvent.ACTION_DOWN) {
                        mHasScroll = false;
                        // Order matters: scheduleActionDown records the start point and resets
                        // direction, then the cancel copy is saved before the down itself reaches
                        // the children.
                        scheduleActionDown();
                        saveCancelEvent(ev);
                        saveDownEventAndDispatch(ev);
                        MLog.d(TAG, "ACTION_DOWN dispatch down event");
                    } else {
                        switch (action) {
                            case MotionEvent.ACTION_MOVE:
                                // Decides or updates mDir; the stretch path in scheduleTitleView
                                // gets the first chance at the move, the container scroll the
                                // second.
                                checkDir();
                                // While the title is being stretched or shrunk, children get a
                                // cancel and the move is consumed; savePreMotion is called here
                                // because this branch returns before the shared call below.
                                if (scheduleTitleView()) {
                                    mHasScroll = true;
                                    recycleDownEvent();
                                    dispatchCacelEvent();
                                    savePreMotion();
                                    return true;
                                }
                                // When the container scrolled, the children get the saved cancel
                                // once and the saved down is dropped.
                                if (scheduleActionMove()) {
                                    mHasScroll = true;
                                    mCurrentIsScrool = true;
                                    dispatchCacelEvent();
                                    recycleDownEvent();
                                } else {
                                    mCurrentIsScrool = false;
                                    if (mSaveFirstDownEvent == null) {
                                        saveDownEventAndDispatch(ev);
                                        MLog.d(TAG, "ACTION_MOVE saveDownEventAndDispatch down event");
                                    } else {
                                        super.dispatchTouchEvent(ev);
                                    }
                                }
                                break;
                            case MotionEvent.ACTION_CANCEL:
                            case MotionEvent.ACTION_UP:
                                // Cancel is handled like up; scheduleActionUp decides between
                                // animation, fling and delivery to the children.
                                scheduleActionUp(ev);
                                MLog.d(TAG, "ACTION_UP scheduleActionUp");
                                break;
                        }
                    }
                } else {
                    return false;
                }
                // Stores this point as the previous one for the next move's delta.
                savePreMotion();
            } else {
                // Touches that start inside the title view's span are not passed to any child.
                return false;
            }
        } catch (IllegalArgumentException e) {
            // An IllegalArgumentException raised during dispatch is logged and the event still
            // reports as handled.
            MLog.e(TAG, e);
        }
        return true;
    }

    public int getCurrentItem() {
        return mViewPager.getCurrentItem();
    }

    public int getDir() {
        return mDir;
    }

    public PagerAdapter getPagerAdapter() {
        if (mViewPager != null) {
            return mViewPager.getAdapter();
        }
        return null;
    }

    public AbstractTab getTabView() {
        return mTabView;
    }

    private View getTabViewInternal() {
        // The tab must be both an AbstractTab and a View; otherwise measuring and layout throw
        // through here.
        if (!(mTabView instanceof View)) {
            throw new IllegalArgumentException("mTabView must be a view");
        }
        return (View) mTabView;
    }

    public View getTitleView() {
        return mTitleView;
    }

    public int getTitleViewOriginalHeight() {
        return mTitleViewOriginalHeight;
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    @Override
    public void invalidate() {
        super.invalidate();
    }

    /**
     * Called once from onFinishInflate after the children are found; installs the internal
     * listeners that keep tab and pager in step and forward to the outside listeners.
     */
    private void initView() {
        mMaximumVelocity = ViewConfiguration.get(getContext()).getScaledMaximumFlingVelocity();
        // Replaces any page listener set directly on the pager; outside code should use
        // setOnPageChangeListener, whose listener is forwarded to.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
                if (mPageChangeListener != null) {
                    mPageChangeListener.onPageScrollStateChanged(arg0);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                if (mPageChangeListener != null) {
                    mPageChangeListener.onPageScrolled(arg0, arg1, arg2);
                }
            }

            @Override
            public void onPageSelected(int arg0) {
                // Swiping the pager moves the tab selection before the outside listener hears of
                // it.
                mTabView.setSelectedTab(arg0);
                if (mPageChangeListener != null) {
                    mPageChangeListener.onPageSelected(arg0);
                }
            }
        });
        mTabView.addListener(new ITabChangedListener() {
            @Override
            public void onTabChange(int index) {
                // Selecting a tab moves the pager, which then calls onPageSelected above if the
                // page changes.
                mViewPager.setCurrentItem(index);
                if (mTabChangedListener != null) {
                    mTabChangedListener.onTabChange(index);
                }
            }

            @Override
            public void onTabDoubleClicked(int index) {
                if (mTabChangedListener != null) {
                    mTabChangedListener.onTabDoubleClicked(index);
                }
            }
        });
    }

    /**
     * Returns true when the page content is scrolled away from its top, so a downward drag belongs
     * to the content rather than to the container or title. Lists count as at the top only when
     * position 0 is first visible and its top edge is at 0; an empty list, a WebView or any other
     * view type counts as at the top.
     */
    private boolean isCanScrollDown(View view) {
        if (view instanceof ListView) {
            final ListView listView = (ListView) view;
            final int firstChild = listView.getFirstVisiblePosition();
            if (listView.getChildAt(0) == null) {
                return false;
            }
            // For example, first visible position 0 with a child top of -12 returns true.
            return (firstChild != 0 || listView.getChildAt(0).getTop() != 0);
        } else if (view instanceof WebView) {
            return false;
        } else if (view instanceof ScrollView) {
            if (((ScrollView) view).getScrollY() > 0) {
                return true;
            }
            return false;
        } else if (view instanceof RecyclerView) {
            final RecyclerView scroll = (RecyclerView) view;
            if (scroll.getChildAt(0) == null) {
                return false;
            }
            final RecyclerView.LayoutManager manager = scroll.getLayoutManager();
            // 在使用RecyclerView就不能获取FirstVisiblePosition了 因为RecyclerView是支持瀑布流布局的
            // 当是瀑布流布局有可能第0、1、3、2个item显示在顶部，第四个显示了在底部
            // 但getFirstVisiblePosition只能获取到第0个
            // 虽然这里我们也用不到这个内容，但还是做下适配
            int firstPosition = (manager instanceof LinearLayoutManager ? ((LinearLayoutManager) manager)
                    .findFirstVisibleItemPosition()
                                                                        : 0);
            // GridLayoutManager is a LinearLayoutManager, so this yields the same value as above;
            // other layout managers leave position 0 and rely on the first child's top alone.
            firstPosition = (manager instanceof GridLayoutManager ? ((GridLayoutManager) manager)
                    .findFirstVisibleItemPosition()
                                                                  : firstPosition);
            return (firstPosition != 0 || scroll.getChildAt(0).getTop() != 0);
        }
        return false;
    }

    /**
     * 计算子View的尺寸
     * 
     * @param view
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    private void onMeasureChildView(View view, int widthMeasureSpec, int heightMeasureSpec, int widthPaddingWidth,
            int heightPadding) {
        // Measures a child against the parent's specs minus the given padding, honouring the
        // child's own layout width and height.
        LayoutParams layoutParams = view.getLayoutParams();
        view.measure(getChildMeasureSpec(widthMeasureSpec, widthPaddingWidth, layoutParams.width),
                     getChildMeasureSpec(heightMeasureSpec, heightPadding, layoutParams.height));
    }

    /**
     * While no direction is set, a move must travel at least TRIGGER_4_SCROLL (x plus y) from the
     * down point and be roughly vertical. With 30 px and 10 px thresholds, 20 px across and 12 px
     * down passes (32 ≥ 30, 12 + 10 ≥ 20), while 25 across and 6 down stays undecided (6 + 10 <
     * 25). Once set, the direction follows each move against the previous point, and false is
     * returned for an upward move while the title is not fully scrolled away.
     */
    private boolean checkDir() {
        if (mDir == DIR_NULL) {
            if (Math.abs(mMotionX - mStartMotionX) + Math.abs(mMotionY - mStartMotionY) < TRIGGER_4_SCROLL) {
                MLog.d(TAG, "checkDir not scroll");
                return false;
            }
            if (mMotionY == mStartMotionY || Math.abs(mMotionY - mStartMotionY) + TRIGGER_V_BIG_H < Math.abs(mMotionX
                    - mStartMotionX)) {
                MLog.d(TAG, "checkDir not scroll");
                return false;
            }
        }

        if (mMotionY < mPreMotionY) { //往上滑动 （上推）  
            mDir = DIR_UP;
            if (getScrollY() < mTitleViewOriginalHeight) {//如果ScrollveY小于titlev的height，上推全部消失
                return false;
            }
        } else {
            mDir = DIR_DOWN;
        }
        return true;
    }

    /**
     * Flings only at 1000 px/s or faster: an upward (negative) velocity animates the offset to the
     * title's full height, a downward one back to 0, over TIME ms. With title 200, mLastMoveY 120
     * and velocity -1500 the scroll runs from 120 by +80 to 200; slower releases leave the offset
     * where it is.
     */
    private boolean performActionUp() {
        boolean ret = false;
        mCurrentIsScrool = false;
        if (Math.abs(mVelocity) >= 1000) {
            int dy = 0;
            if (mVelocity < 0) {
                dy = mTitleViewOriginalHeight;
            }
            mUpScroller = new Scroller(getContext(), INTERPOLATOR);
            mUpScroller.startScroll(0, mLastMoveY, 0, dy - mLastMoveY, TIME);
            invalidate();
            ret = true;
        }
        return ret;
    }

    /**
     * Steps one of the two animations per frame; the title animation takes priority while both
     * run.
     */
    @Override
    public void computeScroll() {
        super.computeScroll();
        if (mTitleViewScroller != null && !mTitleViewScroller.isFinished()
                && mTitleViewScroller.computeScrollOffset()) {
            // Calls the int overload, setting the layout height to the animated value; the float
            // overload then scales horizontally by height over original height, so both reach 1.0
            // together.
            zoomView(mTitleView, getViewWidth(mTitleView), mTitleViewScroller.getCurrY());
            zoomView(mTitleView, (mTitleViewScroller.getCurrY() * 1.0f / mTitleViewOriginalHeight), 1.0f);
        } else if (mUpScroller != null && !mUpScroller.isFinished() && mUpScroller.computeScrollOffset()) {
            // The fling animation moves the container and reports each offset to the outside
            // listener.
            scrollTo(0, mUpScroller.getCurrY());
            if (mTouchListener != null) {
                mTouchListener.onTitleViewDistanceChange(mUpScroller.getCurrY(), mTitleViewOriginalHeight); //添加扩展,对外提供本类的事件处理
            }
        }
    }

    /**
     * Returns the layout-params width, which may be the MATCH_PARENT or WRAP_CONTENT constant
     * rather than pixels; callers only pass it back unchanged.
     */
    private int getViewWidth(View view) { //获取View的Weidth
        ViewGroup.LayoutParams params = view.getLayoutParams();
        return params.width;
    }

    @TargetApi(11)
    private void zoomView(View view, float scaleX, float scaleY) { //缩放View
        // Scale changes apply only when the build-version check passes; otherwise only the layout
        // height changes.
        if (ApplicationUtil.checkBuildVersion(11, 0)) {
            view.setScaleX(scaleX);
            view.setScaleY(scaleY);
        }
    }

    private void recycleCancelEvent() {
        // Both recycle methods may be called repeatedly; a null field makes them do nothing.
        if (mSaveEvent != null) {
            mSaveEvent.recycle();
            mSaveEvent = null;
        }
    }

    private void recycleDownEvent() {
        if (mSaveFirstDownEvent != null) {
            mSaveFirstDownEvent.recycle();
            mSaveFirstDownEvent = null;
        }
    }

    private void saveCancelEvent(MotionEvent ev) {
        // Any older saved cancel is recycled first so only one copy is held.
        recycleCancelEvent();
        mSaveEvent = MotionEvent.obtain(ev);
        mSaveEvent.setAction(MotionEvent.ACTION_CANCEL);
    }

    private boolean saveDownEventAndDispatch(MotionEvent ev) {
        boolean ret = false;
        // Sends a down to the children only when none is pending, so they get at most one down
        // until the saved one is dropped; the coordinates of ev are kept and its action forced to
        // ACTION_DOWN.
        if (mSaveFirstDownEvent == null) {
            mSaveFirstDownEvent = MotionEvent.obtain(ev);
            mSaveFirstDownEvent.setAction(MotionEvent.ACTION_DOWN);
            MLog.d(TAG, "saveDownEventAndDispatch and mSaveFirstDownEvent is:" + mSaveFirstDownEvent);
            ret = super.dispatchTouchEvent(mSaveFirstDownEvent);
        }
        return ret;
    }

    private void dispatchCacelEvent() {
        try {
            // Sends the saved cancel once and clears it; with no saved cancel nothing happens.
            if (mSaveEvent != null) {
                super.dispatchTouchEvent(mSaveEvent);
                recycleCancelEvent();
            }
        } catch (IllegalArgumentException e) {
            MLog.e(TAG, e.getMessage());
        }
    }

    @Override
    public void onFinishInflate() {
        // Looks up the children by the attribute ids; a tab or pager of the wrong type becomes an
        // IllegalArgumentException, while any exception from the optional divider lookup is only
        // logged.
        super.onFinishInflate();
        MLog.d(TAG, "onFinishInflate mTitleId= " + mTitleId + ",mTabId = " + mTabId + ",mPagerId = " + mPagerId);
        // Ids that are not positive skip the lookup and the listener setup.
        if (mTitleId <= 0 || mTabId <= 0 || mPagerId <= 0) {
            return;
        }
        mTitleView = (ViewGroup) findViewById(mTitleId);
        try {
            mTabView = (AbstractTab) findViewById(mTabId);
        } catch (ClassCastException e) {
            throw new IllegalArgumentException("The tab_layout must be a CommonTab. It's required.");
        }
        try {
            mViewPager = (QMusicBaseViewPager) findViewById(mPagerId);
        } catch (ClassCastException e) {
            throw new IllegalArgumentException("The pager_layout must be a QMusicBaseViewPager. It's required.");
        }
        try {
            mDividerView = findViewById(mDividerId);
        } catch (Exception e) {
            e.printStackTrace();
            MLog.e(TAG, "没有Divider View", e);
        }
        initView();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Stacks title, tab, optional divider and pager downward from the top padding, all at the
        // left padding.
        int currentPadding = getPaddingLeft();
        int currentt = getPaddingTop();
        int bottomBound = getPaddingBottom();
        int childBottom = currentt + mTitleView.getMeasuredHeight();
        mTitleView.layout(currentPadding, currentt, currentPadding + mTitleView.getMeasuredWidth(), childBottom);
        currentt = childBottom;
        childBottom = currentt + getTabViewInternal().getMeasuredHeight();
        getTabViewInternal().layout(currentPadding, currentt, currentPadding + getTabViewInternal().getMeasuredWidth(),
                                    childBottom);
        currentt = childBottom;
        if (mDividerView != null) {
            childBottom = currentt + mDividerView.getMeasuredHeight();
            mDividerView.layout(currentPadding, currentt, currentPadding + mDividerView.getMeasuredWidth(), childBottom);
            currentt = childBottom;
        }
        // The pager may extend below the visible bottom by the title's height, so after scrolling
        // by that height it still reaches the bottom. With measured height 1000, no padding, title
        // 200, tab 100 and pager 900, bottomHeight is 1200 and the pager spans 300 to 1200; a
        // taller pager is cut at 1200.
        int bottomHeight = getMeasuredHeight() - bottomBound + mTitleView.getMeasuredHeight();

        if (bottomHeight >= (currentt + mViewPager.getMeasuredHeight())) {
            childBottom = currentt + mViewPager.getMeasuredHeight();
        } else {
            childBottom = bottomHeight;
        }

        mViewPager.layout(currentPadding, currentt, currentPadding + mViewPager.getMeasuredWidth(), childBottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured against the full spec minus padding; only the pager's available
        // height is reduced further.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int caculateViewHeight = 0;
        int widthPadding = getPaddingLeft() + getPaddingRight();
        int heightPadding = getPaddingTop() + getPaddingBottom();
        onMeasureChildView(mTitleView, widthMeasureSpec, heightMeasureSpec, widthPadding, heightPadding);
        caculateViewHeight += mTitleView.getMeasuredHeight();
        onMeasureChildView(getTabViewInternal(), widthMeasureSpec, heightMeasureSpec, widthPadding, heightPadding);
        caculateViewHeight += getTabViewInternal().getMeasuredHeight();
        if (mDividerView != null) {
            onMeasureChildView(mDividerView, widthMeasureSpec, heightMeasureSpec, widthPadding, heightPadding);
            caculateViewHeight += mDividerView.getMeasuredHeight();
        }
        // With scrolling on, the pager's height subtracts only the tab because the title scrolls
        // away; with it off, title, tab and divider are all subtracted. A MATCH_PARENT pager in an
        // exact 1000 px spec with a 100 px tab gets 900 px when scrolling is on.
        if (mIsCanScroll) {
            onMeasureChildView(mViewPager, widthMeasureSpec, heightMeasureSpec, widthPadding, heightPadding
                    + getTabViewInternal().getMeasuredHeight());
        } else {
            onMeasureChildView(mViewPager, widthMeasureSpec, heightMeasureSpec, widthPadding, heightPadding
                    + caculateViewHeight);
        }
        // Captured once: stretching changes the title's layout height, so later measures must not
        // overwrite the baseline.
        if (mTitleViewOriginalHeight == 0) {
            mTitleViewOriginalHeight = mTitleView.getMeasuredHeight();
        }

    }

    public void removePagerAllViews() {
        if (mViewPager != null) {
            mViewPager.removeAllViews();
        }
    }

    /**
     * 设置是否可以进行拖动，如果不可进行拖动那么将无法看到折叠的TabView的良好体验
     * 
     * @param canScroll
     */
    public void setCanScroll(boolean canScroll) {
        mIsCanScroll = canScroll;
    }

    public void setCurrentItem(int childPos) {
        if (mViewPager != null) {
            // The tab is also selected directly, so it updates even when no pager is attached.
            mViewPager.setCurrentItem(childPos);
        }
        setSelectedTab(childPos);
    }

    public void setCurrentItem(int childPos, boolean smoothScroll) {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(childPos, smoothScroll);
        }
        setSelectedTab(childPos);
    }

    public void setITouchListener(IOnTouchScrollListener l) {
        mTouchListener = l;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mPageChangeListener = listener;
    }

    public void setPagerAapter(PagerAdapter adapter) {
        if (mViewPager != null) {
            mViewPager.setAdapter(adapter);
            // An offscreen limit of page count + 1 keeps every page alive once created.
            mViewPager.setOffscreenPageLimit(adapter.getCount() + 1);
        }
    }

    public void setSelectedTab(int index) {
        if (mTabView != null) {
            mTabView.setSelectedTab(index);
        }
    }

    public void setTabChangedListener(ITabChangedListener changedListener) {
        mTabChangedListener = changedListener;
    }

    public void setViewPagerScroll(boolean scroll) {
        if (mViewPager != null) {
            // Forwards to the pager's own flag that controls horizontal swiping.
            mViewPager.setViewPagerScroll(scroll);
        }
    }

    private void savePreMotion() {
        mPreMotionX = mMotionX;
        mPreMotionY = mMotionY;
    }

    private void scheduleActionDown() {
        // Starts a gesture: records the start point, syncs mLastMoveY with the actual scroll
        // offset, marks the gesture tracked and clears the direction. The tracker is replaced
        // here, so the new tracker receives events from the next one on.
        mStartMotionX = mMotionX;
        mStartMotionY = mMotionY;
        mLastMoveY = getScrollY();
        mIsCallDown = true;
        mDir = DIR_NULL;
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
        }
        mVelocityTracker = VelocityTracker.obtain();
    }

    private boolean scheduleActionMove() {
        // Scrolls the container by the move's delta within 0 to the title height and returns true
        // when it did; returns false when the move is left to the children.
        boolean ret = false;
        switch (mDir) {
            case DIR_UP: {
                // Title already fully hidden, or offset negative: the move is left to the
                // children, and if the page content is away from its top the direction is cleared
                // so checkDir re-decides it on the next move.
                if (getScrollY() < 0 || getScrollY() >= mTitleViewOriginalHeight) {
                    View listView = mViewPager.getCanScrollView(mTabView.getCurIndex());
                    //目前可以上下滚动的view是listview webview以及scroeview 也就是说如果不属于这几者也可以一次性处理。
                    if (listView != null && isCanScrollDown(listView)) { //判断是否能滚动
                        if (getScrollY() >= mTitleViewOriginalHeight) {
                            mDir = DIR_NULL;
                        }
                        ret = false;
                        break;
                    }
                    break;
                }
                // Upward delta, capped at the distance left before the title is hidden. With title
                // 200 and mLastMoveY 150, an 80 px move gives 50 (reaching 200) while a 30 px move
                // gives 30 (reaching 180).
                int aloneOffset = (Math.abs(mMotionY - mPreMotionY) > (mTitleViewOriginalHeight - Math
                        .abs(mLastMoveY))) ? mTitleViewOriginalHeight - Math.abs(mLastMoveY) : mPreMotionY
                        - mMotionY;
                mLastMoveY = mLastMoveY + aloneOffset;
                // Clamped to the scroll range so the container never scrolls past the title's
                // height or above the top.
                if (mLastMoveY < 0) {
                    mLastMoveY = 0;
                }
                if (mLastMoveY > mTitleViewOriginalHeight) {
                    mLastMoveY = mTitleViewOriginalHeight;
                }
                scrollTo(0, mLastMoveY);
                if (mTouchListener != null) {
                    mTouchListener.onTitleViewDistanceChange(mLastMoveY, mTitleViewOriginalHeight); //添加扩展,对外提供本类的事件处理
                }
                ret = true;
                break;
            }
            case DIR_DOWN: {
                // Downward drags go to the page content first while it is scrolled away from its
                // top.
                View listView = mViewPager.getCanScrollView(mTabView.getCurIndex());
                //目前可以上下滚动的view是listview webview以及scroeview 也就是说如果不属于这几者也可以一次性处理。
                if (listView != null && isCanScrollDown(listView)) {
                    if (getScrollY() >= mTitleViewOriginalHeight) {
                        mDir = DIR_NULL;
                    }
                    ret = false;
                    break;
                }
                // Nothing to reveal when the offset is already 0 or out of range.
                if (getScrollY() <= 0 || getScrollY() > mTitleViewOriginalHeight) {
                    break;
                }
                // Downward delta capped at the title height: with title 200 and mLastMoveY 180, a
                // 50 px move gives 130, and a 250 px move gives -20, clamped below to 0.
                int absOffset = (mMotionY - mPreMotionY) > mTitleViewOriginalHeight ? mTitleViewOriginalHeight
                        : mMotionY - mPreMotionY;
                mLastMoveY = mLastMoveY - absOffset;
                if (mLastMoveY < 0) {
                    mLastMoveY = 0;
                }
                if (mLastMoveY > mTitleViewOriginalHeight) {
                    mLastMoveY = mTitleViewOriginalHeight;
                }
                scrollTo(0, mLastMoveY);
                if (mTouchListener != null) {
                    mTouchListener.onTitleViewDistanceChange(mLastMoveY, mTitleViewOriginalHeight); //添加扩展,对外提供本类的事件处理
                }
                MLog.d(TAG, "scheduleActionMove mDir is DIR_DOWN mLastMoveY is:" + mLastMoveY + " and scrollY is:"
                        + getScrollY());
                ret = true;
            }
            default:
                break;
        }
        return ret;
    }

    /**
     * 对于titleview高度调整事件做处理
     * 
     * @return
     */
    private boolean scheduleTitleView() {
        // Shrinks a title stretched beyond its original height on upward moves, and stretches it
        // on downward moves when the container is at offset 0 and the content is at its top. The
        // change is the move's share of the container height times the title height: with title
        // 200, container 1000 and a 100 px move down, 0.1 × 200 adds 20 px.
        if (mDir == DIR_UP) {
            LayoutParams layout = mTitleView.getLayoutParams();
            if (layout.height > mTitleViewOriginalHeight) {
                // Negative for an upward move, so the height drops, never below the original; once
                // there, later moves fall through to the container scroll.
                float radio = (mMotionY - mPreMotionY) * 1.0f / getMeasuredHeight();
                int dx = layout.width;
                //新dy小于原始高度时就恢复至原始高度
                int dy = layout.height + (int) (radio * mTitleViewOriginalHeight);
                if (dy < mTitleViewOriginalHeight) {
                    dy = mTitleViewOriginalHeight;
                }
                // Sets the new layout height, then scales the title horizontally by the same ratio
                // as its height.
                zoomView(mTitleView, dx, dy);
                zoomView(mTitleView, (dy * 1.0f / mTitleViewOriginalHeight), 1.0f);
                return true;
            }
        }
        if (mDir == DIR_DOWN) {
            View listView = mViewPager.getCanScrollView(mTabView.getCurIndex());
            //目前可以上下滚动的view是listview webview以及scroeview 也就是说如果不属于这几者也可以一次性处理。
            if (listView != null && isCanScrollDown(listView)) {
                return false;
            }
            if (getScrollY() == 0) {
                LayoutParams layout = mTitleView.getLayoutParams();
                float radio = (mMotionY - mPreMotionY) * 1.0f / getMeasuredHeight();
                int dx = layout.width;
                //新dy小于原始高度时就恢复至原始高度
                int dy = layout.height + (int) (radio * mTitleViewOriginalHeight);
                if (dy < mTitleViewOriginalHeight) {
                    dy = mTitleViewOriginalHeight;
                }
                //titleview高度不能超过原始高度*2
                if (dy > 2 * mTitleViewOriginalHeight) {
                    dy = 2 * mTitleViewOriginalHeight;
                }
                zoomView(mTitleView, dx, dy);
                zoomView(mTitleView, (dy * 1.0f / mTitleViewOriginalHeight), 1.0f);
                return true;
            }
        }
        return false;

    }

    private void zoomView(View view, int width, int height) {
        // Writes the size into the layout params, which requests a relayout, and reports the
        // height beyond the original (0 when unstretched) to the outside listener.
        LayoutParams lp = view.getLayoutParams();
        lp.height = height;
        lp.width = width;
        view.setLayoutParams(lp);
        invalidate();
        if (mTouchListener != null) {
            mTouchListener.onTitleViewHightChange(lp.height - mTitleViewOriginalHeight, mTitleViewOriginalHeight); //添加扩展,对外提供本类的事件处理
        }
    }

    /**
     * 在此处计算出滚动速度，并且抛弃離开屏幕
     */
    private boolean scheduleActionUp(MotionEvent ev) {
        // Ends the gesture one of two ways: a stretched title animates back to its original height
        // and the children get a cancel; otherwise the release velocity is read and the up goes to
        // the children, starts a fling, or is filtered.
        boolean ret = false;
        LayoutParams layout = mTitleView.getLayoutParams();
        // A height of 0 or of the original means nothing to restore.
        if (layout.height != mTitleViewOriginalHeight && layout.height > 0) {
            if (mTitleViewScroller != null && !mTitleViewScroller.isFinished()) {
                mTitleViewScroller.forceFinished(true);
            }
            mTitleViewScroller = new Scroller(getContext(), INTERPOLATOR);
            // The Scroller's X carries the layout width unchanged; Y runs from the current height
            // to the original over TIME ms.
            mTitleViewScroller.startScroll(layout.width, layout.height, 0, mTitleViewOriginalHeight - layout.height,
                                           TIME);
            MLog.d(TAG, "dx = 0,dy = " + (mTitleViewOriginalHeight - layout.height) + "mTitleHeight = "
                    + mTitleViewOriginalHeight + ",layout.height = " + layout.height);
            invalidate(); //计算视图的大小 computerScroll方法被调用
            mIsCallDown = false;
            recycleCancelEvent();
            recycleDownEvent();
            final MotionEvent event = MotionEvent.obtain(ev);
            event.setAction(MotionEvent.ACTION_CANCEL);
            MLog.d(TAG, "dispatchTouchEvent");
            ret = super.dispatchTouchEvent(event);
            event.recycle();
        } else {
            mIsCallDown = false; //不调用titleview_up事件
            if (mVelocityTracker != null) {
                // Velocity in pixels per second (UNIT is 1000 ms), capped at the platform maximum;
                // negative means upward.
                mVelocityTracker.computeCurrentVelocity(UNIT, mMaximumVelocity);
                mVelocity = (int) mVelocityTracker.getYVelocity();
                MLog.d(TAG, "velocity = " + mVelocity);
                mVelocityTracker.recycle();
                mVelocityTracker = null;
            } else {
                mVelocity = 0;
            }
            // No takeover happened in this gesture, so children see the up as its normal end, such
            // as a tap.
            if (!mHasScroll) {
                MLog.d(TAG, "performActionUp 1");
                super.dispatchTouchEvent(ev);
            } else {
                // The last move scrolled the container with a known direction; the children
                // already got a cancel, so the release only decides the fling.
                if (mCurrentIsScrool && mDir != DIR_NULL) { //向上滑动or向上滑动超程
                    MLog.d(TAG, "performActionUp 2");
                    ret = performActionUp();
                } else {
                    MLog.d(TAG, "performActionUp 3");
                    //添加过滤操作,针对list项上下滚动项
                    if (mSaveFirstDownEvent != null) {
                        if (Math.abs(ev.getX() - mSaveFirstDownEvent.getX()) < 20.0f
                                || Math.abs(ev.getY() - mSaveFirstDownEvent.getY()) < 20.0f) {
                            saveCancelEvent(ev);
                            dispatchCacelEvent();
                            recycleCancelEvent();
                            recycleDownEvent();
                            return false;
                        }
                    }
                    ret = super.dispatchTouchEvent(ev);
                }
            }
        }
        // Saved events are released before returning; the filtered path above releases them
        // itself.
        recycleCancelEvent();
        recycleDownEvent();
        return ret;
    }

}
