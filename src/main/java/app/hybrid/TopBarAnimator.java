/*
 * Animates the top bar of a hybrid page in response to vertical scrolling; the bar is a background
 * view plus a back button, a title and an action area, all found by id under one root view.
 * bindTopBar must run first: it stores the root in a weak reference, picks the mode and resets
 * every item to its resting pose. The scroll listener then compares each scrollY with the last
 * accepted position and calls one transition method. Transparent mode moves between showTopBar,
 * collapseTopBar and hideTopBar, white-background mode between resetTopBar, dismissTopBar and
 * peekTopBar, and with neither flag the listener does nothing. Every transition writes the shared
 * state field first, then cancels the single shared animator before running a 250 ms ValueAnimator
 * or snapping the views directly.
 */
package app.hybrid;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import app.res.DimenRes;
import app.res.ResColor;
import app.res.ResourceIds;
import app.ui.theme.DensityUtil;

import com.tencent.mobileqq.CustomWebView;
import com.tencent.qqmusiccommon.appconfig.Resource;
import com.tencent.qqmusiccommon.util.Util4Common;
import com.tencent.qqmusiccommon.util.ui.NotchScreenAdapter;

import java.lang.ref.WeakReference;

public class TopBarAnimator {
    /**
     * Full bar height in pixels, computed once when the class loads; notch screens use
     * NotchScreenAdapter's normal height instead of the dimension resource. Every other static
     * size below is derived from this and the status bar height.
     */
    public final static int topBarHeight = NotchScreenAdapter.isNotchScreen() ?
            NotchScreenAdapter.getNormalTopBarHeight() : Resource.getDimensionPixelSize(DimenRes.topbar_height);
    public final static int statusBarHeight = NotchScreenAdapter.getStatusBarHeight();
    /**
     * Height of the compact white-mode bar: the status bar plus 40% of the area below it. Example
     * with topBarHeight 200 and statusBarHeight 60: 60 + 140 / 2.5 = 116.
     */
    public final static int collapsedHeight = (int) (statusBarHeight + (topBarHeight - statusBarHeight) / 2.5);
    /**
     * Distance the items slide up while fading, one third of the area below the status bar in
     * integer division: 140 / 3 gives 46 in the same example.
     */
    public final static int scrollStep = ((topBarHeight - statusBarHeight) / 3);
    /**
     * How far the title moves up when the white-mode bar shrinks to collapsedHeight; with the
     * numbers above, (200 - 116) / 1.7 = 49.4, truncated to 49.
     */
    public final static int translateDistance = (int) ((topBarHeight - collapsedHeight) / 1.7);

    public static int getStatusBarHeight() {
        return statusBarHeight;
    }

    public static int getScrollStep() {
        return scrollStep;
    }

    public static int getTranslateDistance() {
        return translateDistance;
    }

    /**
     * Scroll offset separating the top of the page from the scrolled states; the listener treats
     * any scrollY below it as the top.
     */
    public final int alphaThreshold = DensityUtil.dpToPxInt(30);
    /**
     * Minimum distance from the last accepted position before the listener reacts; white mode uses
     * half of it.
     */
    public final int scrollSlop = DensityUtil.dpToPxInt(15);
    /**
     * In transparent mode 1 is a status-bar-high opaque strip with the items gone, and 2 is the
     * full-height opaque bar with the items shown. In white mode 2 is the compact bar with a
     * shrunken title, and 1 is the full bar reached by scrolling back up. Each transition sets it
     * before its null check, so it changes even when the views are missing.
     */
    public int state = 0;// 0: at the top of the page; 1 and 2: scrolled states, their look depends on the mode
    public boolean transparent = false;
    public boolean whiteBackground = false;
    /**
     * The one animator shared by all transitions. Each transition cancels it if it is running, and
     * Android then delivers onAnimationEnd to its listener, so the old animation snaps to its
     * final pose before the new one begins.
     */
    public ValueAnimator animator;
    /**
     * Weak, so this object does not keep the page's view tree reachable.
     */
    public WeakReference<View> viewRef;
    /**
     * Decides transitions from the vertical position only; scrollX and the old positions passed in
     * are ignored, and the listener keeps its own history instead.
     */
    public CustomWebView.OnScrollChangedListener scrollListener = new CustomWebView.OnScrollChangedListener() {
        // lastY is where a move last exceeded the slop and changes only on such moves; prevY is
        // the previous event's position, used to require a sizeable last step before reacting to
        // an upward scroll.
        public int lastY = 0;
        public int prevY = 0;

        @Override
        public void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            View view = null;
            if (TopBarAnimator.this.viewRef != null)
                view = viewRef.get();
            // Events that arrive before bindTopBar, or after the root view has been collected, are
            // dropped.
            if (view == null)
                return;
            // Transparent mode wins when both flags are set.
            if (transparent) {
                // Near the top the bar returns to its transparent resting pose, whatever the
                // direction.
                if (scrollY < alphaThreshold) {
                    if (state != 0)
                        showTopBar(view);
                } else {
                    // Distance is measured from lastY, not from the previous event, so small steps
                    // add up. Example with a slop of 45: events at 500, 520 and 550 trigger at 550
                    // (distance 50), and lastY becomes 550.
                    if (Math.abs(scrollY - lastY) > scrollSlop) {
                        boolean scrollDown = scrollY > lastY;
                        // Scrolling down collapses the bar. Scrolling up shows the full opaque
                        // bar, but only when the latest single step also exceeded the slop, so a
                        // slow upward scroll advances lastY without changing state.
                        if (scrollDown && state != 1) {
                            collapseTopBar(view);
                        } else if (!scrollDown && Math.abs(scrollY - prevY) > scrollSlop) {
                            if (state != 2)
                                hideTopBar(view);
                        }
                        // Runs for every move past the slop, including an upward one rejected by
                        // the prevY check.
                        lastY = scrollY;
                    }
                    // Updated on every event above the threshold, but not while near the top.
                    prevY = scrollY;
                }
            } else if (TopBarAnimator.this.whiteBackground) {
                // Same scheme as transparent mode, with half the slop and the other three
                // transitions: down calls dismissTopBar to shrink the bar, up calls peekTopBar.
                if (scrollY < alphaThreshold) {
                    if (state != 0)
                        resetTopBar(view);
                } else {
                    if (Math.abs(scrollY - lastY) > scrollSlop / 2) {
                        boolean scrollDown = scrollY > lastY;
                        if (scrollDown && state != 2) {
                            dismissTopBar(view);
                        } else if (!scrollDown && Math.abs(scrollY - prevY) > scrollSlop / 2) {
                            if (state != 1)
                                peekTopBar(view);
                        }
                        lastY = scrollY;
                    }
                }
                // Unlike in transparent mode, prevY here also follows events near the top.
                prevY = scrollY;
            }
        }
    };

    public CustomWebView.OnScrollChangedListener getScrollListener() {
        return scrollListener;
    }


    /**
     * Prepares the views for one page and arms the listener. The reference and both mode flags are
     * stored before the null check, so the listener reacts even when the lookup fails and the
     * views were not reset. state keeps whatever value it had.
     */
    public void bindTopBar(View mainView, boolean transparentMode, boolean isWhiteBackground) {
        View topBarBg = mainView.findViewById(ResourceIds.topbar_bg);
        viewRef = new WeakReference<>(mainView);
        transparent = transparentMode;
        whiteBackground = isWhiteBackground;
        View[] views = {mainView.findViewById(ResourceIds.hybrid_back),
                mainView.findViewById(ResourceIds.web_view_top_bar_action_area),
                mainView.findViewById(ResourceIds.hybrid_title),};
        // Returns before any view is touched unless checkNonNull accepts the background and all
        // three items.
        if (!Util4Common.checkNonNull(topBarBg, views[0], views[1], views[2])) {
            return;
        }
        // The background always starts at full height, which the transitions later shrink and
        // grow.
        ViewGroup.LayoutParams layoutParams = topBarBg.getLayoutParams();
        layoutParams.height = topBarHeight;
        topBarBg.setLayoutParams(layoutParams);
        topBarBg.setVisibility(View.VISIBLE);
        // Transparent mode starts with an invisible background so the page shows through at the
        // top; the other modes start opaque.
        if (transparentMode) {
            topBarBg.setAlpha(0.f);
            topBarBg.setBackgroundColor(Resource.getColor(ResColor.transparent));
        } else if (isWhiteBackground) {
            topBarBg.setAlpha(1.f);
            topBarBg.setBackgroundResource(ResColor.white);
        } else {
            topBarBg.setAlpha(1.f);
        }
        // Scale is reset too because the white-mode transitions shrink the title.
        for (View view :
                views) {
            view.setAlpha(1.f);
            view.setTranslationY(0.f);
            view.setScaleX(1.f);
            view.setScaleY(1.f);
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the background either fully opaque or fully invisible, with no fade. At scrollY equal
     * to alphaThreshold it becomes invisible, whereas the listener already counts that position as
     * scrolled.
     */
    public void updateTopBarAlpha(View mainView, int scrollY) {
        View topBarBg = mainView.findViewById(ResourceIds.topbar_bg);
        if (!Util4Common.checkNonNull(topBarBg)) {
            return;
        }
        if (scrollY > alphaThreshold) {
            topBarBg.setAlpha(1.f);
        } else {
            topBarBg.setAlpha(0.f);
        }
    }


    /**
     * Returns the transparent-mode bar to its top pose: full height, invisible background, items
     * visible. Only from state 2 is this animated, as a 250 ms fade of the background from opaque
     * to invisible. From any other state the views snap at once.
     */
    public final void showTopBar(View mainView) {
        int previousState = state;
        state = 0;
        View topBarBg = mainView.findViewById(ResourceIds.topbar_bg);
        View[] views = {
                mainView.findViewById(ResourceIds.hybrid_back),
                mainView.findViewById(ResourceIds.hybrid_title),
                mainView.findViewById(ResourceIds.web_view_top_bar_action_area)
        };
        if (!Util4Common.checkNonNull(topBarBg, views[0], views[1])) {
            return;
        }
        // Cancelling runs the old animation's end listener first, so a running collapse, for
        // instance, leaves the items gone before this method makes them visible again.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        // In the snap branch the existing animator is only cancelled, not replaced.
        if (previousState == 2) {
            animator = ValueAnimator.ofFloat(0.f, 1.f);
            animator.setDuration(250);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    ViewGroup.LayoutParams layoutParams = topBarBg.getLayoutParams();
                    layoutParams.height = topBarHeight;
                    topBarBg.setLayoutParams(layoutParams);
                    topBarBg.setAlpha(1.f);
                    for (View view :
                            views) {
                        view.setAlpha(1.f);
                        view.setTranslationY(0);
                        view.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Also runs on cancel, so an interrupted fade still leaves the background
                    // invisible.
                    topBarBg.setAlpha(0.f);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            // Background alpha is 1 minus the fraction: at fraction 0.4 it is 0.6.
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float fraction = animator.getAnimatedFraction();
                    topBarBg.setAlpha(1.f - fraction);
                }
            });
            animator.start();
        } else {
            // Coming from state 1 the items were GONE, so setting them visible here brings them
            // back instantly.
            ViewGroup.LayoutParams layoutParams = topBarBg.getLayoutParams();
            layoutParams.height = topBarHeight;
            topBarBg.setLayoutParams(layoutParams);
            topBarBg.setAlpha(0.f);
            for (int i = 0; i < 3; i++) {
                View view = views[i];
                view.setAlpha(1.f);
                view.setTranslationY(0.f);
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shrinks the transparent-mode bar to a status-bar-high opaque strip and hides the three
     * items. From state 0 the background snaps to strip height and fades in while the items fade
     * out. From state 2 the background is already opaque and its height shrinks instead. From
     * state 1 a new animator is created but never started, so nothing moves.
     */
    public final void collapseTopBar(View mainView) {
        int previousState = state;
        state = 1;
        View topBarBg = mainView.findViewById(ResourceIds.topbar_bg);
        View[] views = {
                mainView.findViewById(ResourceIds.hybrid_back),
                mainView.findViewById(ResourceIds.hybrid_title),
                mainView.findViewById(ResourceIds.web_view_top_bar_action_area)
        };
        if (!Util4Common.checkNonNull(topBarBg, views[0], views[1])) {
            return;
        }
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0.f, 1.f);
        // Both branches fade the items out during the first half of the animation and hold them
        // hidden during the second half.
        if (previousState == 0) {
            animator.setDuration(250);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The strip height is applied at once here; on this path only the background's
                    // opacity animates.
                    ViewGroup.LayoutParams layoutParams = topBarBg.getLayoutParams();
                    layoutParams.height = statusBarHeight;
                    topBarBg.setLayoutParams(layoutParams);
                    topBarBg.setAlpha(0.f);
                    for (View view :
                            views) {
                        view.setAlpha(1.f);
                        view.setTranslationY(0);
                        view.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    ViewGroup.LayoutParams layoutParams = topBarBg.getLayoutParams();
                    layoutParams.height = statusBarHeight;
                    topBarBg.setLayoutParams(layoutParams);
                    topBarBg.setAlpha(1.f);
                    for (View view :
                            views) {
                        view.setAlpha(0.f);
                        view.setTranslationY(-1 * scrollStep);
                        view.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float fraction = animator.getAnimatedFraction();
                    // The first half is rescaled to 0..1: at fraction 0.25, fadeOutFraction is
                    // 0.5, so the items are half transparent and 23 px up when scrollStep is 46.
                    if (fraction < 0.5f) {
                        float fadeOutFraction = fraction / 0.5f;
                        for (View view :
                                views) {
                            view.setAlpha(1.f - fadeOutFraction);
                            view.setTranslationY(fadeOutFraction * scrollStep * -1.f);
                        }
                    } else if (views[0].getAlpha() != 0f) {
                        for (View view :
                                views) {
                            view.setAlpha(0.f);
                            view.setTranslationY(scrollStep * -1);
                        }
                    }
                    // Background opacity follows the whole animation, so it keeps rising after the
                    // items are already hidden.
                    topBarBg.setAlpha(fraction);
                }
            });
            animator.start();
        } else if (previousState == 2) {
            animator.setDuration(250);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    ViewGroup.LayoutParams layoutParams = topBarBg.getLayoutParams();
                    layoutParams.height = topBarHeight;
                    topBarBg.setLayoutParams(layoutParams);
                    topBarBg.setAlpha(1.f);
                    for (View view :
                            views) {
                        view.setAlpha(1.f);
                        view.setTranslationY(0);
                        view.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    ViewGroup.LayoutParams layoutParams = topBarBg.getLayoutParams();
                    layoutParams.height = statusBarHeight;
                    topBarBg.setLayoutParams(layoutParams);
                    for (View view :
                            views) {
                        view.setAlpha(0.f);
                        view.setTranslationY(-1 * scrollStep);
                        view.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float fraction = animator.getAnimatedFraction();
                    ViewGroup.LayoutParams layoutParams = topBarBg.getLayoutParams();
                    // Height falls linearly in the fraction from full height to strip height: with
                    // 200 and 60, fraction 0.5 gives 130.
                    layoutParams.height = (int) (topBarHeight - fraction * (topBarHeight - statusBarHeight));
                    topBarBg.setLayoutParams(layoutParams);
                    if (fraction < 0.5f) {
                        float fadeOutFraction = fraction / 0.5f;
                        for (View view :
                                views) {
                            view.setAlpha(1.f - fadeOutFraction);
                            view.setTranslationY(fadeOutFraction * scrollStep * -1.f);
                        }
                    } else if (views[0].getAlpha() != 0f) {
                        for (View view :
                                views) {
                            view.setAlpha(0.f);
                            view.setTranslationY(scrollStep * -1);
                        }
                    }
                }
            });
            animator.start();
        }
    }

    /**
     * Brings the transparent-mode bar to full height with an opaque background and the items
     * visible. From state 1 this animates the reverse of collapseTopBar's state-2 path. From state
     * 0 or 2 the views snap straight to that pose.
     */
    public final void hideTopBar(View mainView) {
        int previousState = state;
        state = 2;
        View topBarBg = mainView.findViewById(ResourceIds.topbar_bg);
        View[] views = {
                mainView.findViewById(ResourceIds.hybrid_back),
                mainView.findViewById(ResourceIds.hybrid_title),
                mainView.findViewById(ResourceIds.web_view_top_bar_action_area)
        };
        if (!Util4Common.checkNonNull(topBarBg, views[0], views[1])) {
            return;
        }
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        // The animator is replaced only on this path; otherwise the cancelled one stays in the
        // field.
        if (previousState == 1) {
            animator = ValueAnimator.ofFloat(0.f, 1.f);
            animator.setDuration(250);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    ViewGroup.LayoutParams layoutParams = topBarBg.getLayoutParams();
                    layoutParams.height = statusBarHeight;
                    topBarBg.setLayoutParams(layoutParams);
                    topBarBg.setAlpha(1.f);
                    for (View view :
                            views) {
                        view.setAlpha(0.f);
                        view.setTranslationY(scrollStep * -1);
                        // Items become visible at the start but stay transparent and shifted up,
                        // so nothing shows until the second half.
                        view.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    ViewGroup.LayoutParams layoutParams = topBarBg.getLayoutParams();
                    layoutParams.height = topBarHeight;
                    topBarBg.setLayoutParams(layoutParams);
                    topBarBg.setAlpha(1.f);
                    for (View view :
                            views) {
                        view.setAlpha(1.f);
                        view.setTranslationY(0);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float fraction = animator.getAnimatedFraction();
                    ViewGroup.LayoutParams layoutParams = topBarBg.getLayoutParams();
                    // Height grows linearly in the fraction from strip height to full height,
                    // mirroring collapseTopBar.
                    layoutParams.height = (int) (statusBarHeight + fraction * (topBarHeight - statusBarHeight));
                    topBarBg.setLayoutParams(layoutParams);
                    // In the second half fadeInFraction runs from 1 to 2, so the alpha
                    // (fadeInFraction - 1) goes from 0 to 1 and the offset (fadeInFraction - 2) *
                    // scrollStep goes from -scrollStep to 0. At fraction 0.75: alpha 0.5, offset
                    // -23 with scrollStep 46.
                    if (fraction > 0.5f) {
                        float fadeInFraction = fraction / 0.5f;
                        for (View view :
                                views) {
                            view.setAlpha(-1f + fadeInFraction);
                            view.setTranslationY((-2.f + fadeInFraction) * scrollStep);
                        }
                    } else if (views[0].getAlpha() != 0f) {
                        for (View view :
                                views) {
                            view.setAlpha(0.f);
                            view.setTranslationY(scrollStep * -1);
                        }
                    }
                }
            });
            animator.start();
        } else {
            // Snap path, taken from states 0 and 2.
            ViewGroup.LayoutParams layoutParams = topBarBg.getLayoutParams();
            layoutParams.height = topBarHeight;
            topBarBg.setLayoutParams(layoutParams);
            topBarBg.setAlpha(1.f);
            for (int i = 0; i < 3; i++) {
                View view = views[i];
                view.setAlpha(1.f);
                view.setTranslationY(0.f);
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns the white-mode bar to its top pose without animation: full height, back button and
     * action area visible, title at normal size and position. The background's alpha and colour
     * are left as bindTopBar set them.
     */
    public final void resetTopBar(View mainView) {
        state = 0;
        View topBarBg = mainView.findViewById(ResourceIds.topbar_bg);
        View[] views = {
                mainView.findViewById(ResourceIds.hybrid_back),
                mainView.findViewById(ResourceIds.web_view_top_bar_action_area)
        };
        View title = mainView.findViewById(ResourceIds.hybrid_title);
        if (!Util4Common.checkNonNull(topBarBg, views[0], views[1], title)) {
            return;
        }
        // The running animator's end listener fires here and is then overridden by the values
        // below; the animator field itself is not replaced.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        ViewGroup.LayoutParams layoutParams = topBarBg.getLayoutParams();
        layoutParams.height = topBarHeight;
        topBarBg.setLayoutParams(layoutParams);
        for (View view :
                views) {
            view.setAlpha(1.f);
            view.setTranslationY(0.f);
            view.setVisibility(View.VISIBLE);
        }
        title.setTranslationY(0.f);
        title.setScaleX(1.f);
        title.setScaleY(1.f);
    }

    /**
     * Grows the compact white-mode bar (state 2) back to full height over 250 ms, fading the back
     * button and action area in and restoring the title. From state 0 or 1 the new animator is
     * built but never started, yet state still becomes 1.
     */
    public void peekTopBar(View mainView) {
        int previousState = state;
        state = 1;
        View topBarBg = mainView.findViewById(ResourceIds.topbar_bg);
        View[] views = {
                mainView.findViewById(ResourceIds.hybrid_back),
                mainView.findViewById(ResourceIds.web_view_top_bar_action_area)
        };
        View title = mainView.findViewById(ResourceIds.hybrid_title);
        if (!Util4Common.checkNonNull(topBarBg, views[0], views[1], title)) {
            return;
        }
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0.f, 1.f);
        animator.setDuration(250);
        if (previousState == 2) {
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    ViewGroup.LayoutParams layoutParams = topBarBg.getLayoutParams();
                    // This start pose equals dismissTopBar's end pose, except that the items
                    // become visible again. The title is handled separately because it stays
                    // visible and scales rather than fading.
                    layoutParams.height = collapsedHeight;
                    topBarBg.setLayoutParams(layoutParams);
                    for (View view :
                            views) {
                        view.setAlpha(0.f);
                        view.setTranslationY(scrollStep * -1);
                        view.setVisibility(View.VISIBLE);
                    }
                    title.setTranslationY(translateDistance * -1);
                    title.setScaleX(0.65f);
                    title.setScaleY(0.65f);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    ViewGroup.LayoutParams layoutParams = topBarBg.getLayoutParams();
                    layoutParams.height = topBarHeight;
                    topBarBg.setLayoutParams(layoutParams);
                    for (View view :
                            views) {
                        view.setAlpha(1.f);
                        view.setTranslationY(0);
                        view.setVisibility(View.VISIBLE);
                    }
                    title.setTranslationY(0.f);
                    title.setScaleX(1.f);
                    title.setScaleY(1.f);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float fraction = animator.getAnimatedFraction();
                    for (View view :
                            views) {
                        view.setAlpha(fraction);
                        view.setTranslationY((fraction - 1) * scrollStep);
                    }
                    ViewGroup.LayoutParams layoutParams = topBarBg.getLayoutParams();
                    // Height grows from collapsedHeight to full height: with 116 and 200, fraction
                    // 0.4 gives 149.6, truncated to 149.
                    layoutParams.height = (int) (collapsedHeight + fraction * (topBarHeight - collapsedHeight));
                    topBarBg.setLayoutParams(layoutParams);
                    // Title offset goes from -translateDistance to 0: at fraction 0.4 with 49 it
                    // is -29.4.
                    title.setTranslationY((fraction - 1) * translateDistance);
                    // Scale goes from 0.65 to 1: at fraction 0.4 it is 0.79.
                    float scaleRatio = 0.65f + (fraction * 0.35f);
                    title.setScaleX(scaleRatio);
                    title.setScaleY(scaleRatio);
                }
            });
            animator.start();
        }
    }

    /**
     * Shrinks the white-mode bar to collapsedHeight over 250 ms. The back button and action area
     * fade out and slide up by scrollStep, then become GONE. The title moves up by
     * translateDistance and scales to 0.65. This runs only from state 0 or 1; from state 2 nothing
     * is started.
     */
    public final void dismissTopBar(View mainView) {
        int previousState = state;
        state = 2;
        View topBarBg = mainView.findViewById(ResourceIds.topbar_bg);
        View[] views = {
                mainView.findViewById(ResourceIds.hybrid_back),
                mainView.findViewById(ResourceIds.web_view_top_bar_action_area)
        };
        View title = mainView.findViewById(ResourceIds.hybrid_title);
        if (!Util4Common.checkNonNull(topBarBg, views[0], views[1], title)) {
            return;
        }
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0.f, 1.f);
        animator.setDuration(250);
        if (previousState == 0 || previousState == 1) {
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Snaps to the full pose first, so the animation starts from the same values
                    // whether the previous peek finished or was cancelled.
                    ViewGroup.LayoutParams layoutParams = topBarBg.getLayoutParams();
                    layoutParams.height = topBarHeight;
                    topBarBg.setLayoutParams(layoutParams);
                    for (View view :
                            views) {
                        view.setAlpha(1.f);
                        view.setTranslationY(0);
                        view.setVisibility(View.VISIBLE);
                    }
                    title.setTranslationY(0.f);
                    title.setScaleX(1.f);
                    title.setScaleY(1.f);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    ViewGroup.LayoutParams layoutParams = topBarBg.getLayoutParams();
                    layoutParams.height = collapsedHeight;
                    topBarBg.setLayoutParams(layoutParams);
                    for (View view :
                            views) {
                        view.setAlpha(0.f);
                        view.setTranslationY(scrollStep * -1);
                        view.setVisibility(View.GONE);
                    }
                    title.setTranslationY(translateDistance * -1);
                    title.setScaleX(0.65f);
                    title.setScaleY(0.65f);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float fraction = animator.getAnimatedFraction();
                    for (View view :
                            views) {
                        view.setAlpha(1.f - fraction);
                        view.setTranslationY(fraction * scrollStep * -1.f);
                    }
                    ViewGroup.LayoutParams layoutParams = topBarBg.getLayoutParams();
                    // Inverse of peekTopBar's height: at fraction 0.4 it is 116 + 0.6 * 84 =
                    // 166.4, truncated to 166.
                    layoutParams.height = (int) (collapsedHeight + (1 - fraction) * (topBarHeight - collapsedHeight));
                    topBarBg.setLayoutParams(layoutParams);
                    title.setTranslationY(fraction * translateDistance * -1.f);
                    // Scale shrinks from 1 to 0.65: at fraction 0.4 it is 0.86.
                    float scaleRatio = 1.f - (fraction * 0.35f);
                    title.setScaleX(scaleRatio);
                    title.setScaleY(scaleRatio);
                }
            });
            animator.start();
        }
    }
}
