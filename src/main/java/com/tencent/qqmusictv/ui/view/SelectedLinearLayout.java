/*
 * A ConstraintLayout whose children opt in through custom layout params to form an indexed row
 * moved through with DPAD left and right. Each measure pass registers those children into viewIds
 * and viewTags by selected_index. Each layout pass selects the default child. dispatchKeyEvent
 * turns left and right key-downs into moveFocus, which walks currentIndex past hidden or empty
 * slots and calls the out-of-bound listener at the ends. Focus listeners on the children keep
 * currentIndex in step with whichever child gains focus.
 */
package com.tencent.qqmusictv.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.qqmusic.innovation.common.logging.MLog;

import lib.common.ui.base.core.Styleable;
import lib.common.ui.base.core.focus.IFocusControlOutOfBound;

import java.util.ArrayList;
import java.util.List;

public class SelectedLinearLayout extends ConstraintLayout {

    /**
     * Slot i holds the id of the child whose selected_index is i, or -1 for an unused slot.
     * viewTags runs in parallel, holding resource entry names or noop.
     */
    public List<Integer> viewIds = new ArrayList<>();
    public List<String> viewTags = new ArrayList<>();
    /**
     * defaultIndex comes from the last child marked is_default_selected. currentIndex is the
     * selected slot, with -1 meaning none. focusedIndex is the slot whose child last gained focus.
     */
    public int defaultIndex = -1;
    public int currentIndex = -1;
    public int focusedIndex = -1;

    public IFocusControlOutOfBound focusOutOfBoundListener;

    public SelectedLinearLayout(Context context) {
        this(context, null);
    }

    public SelectedLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectedLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public SelectedLinearLayout(
            Context context,
            AttributeSet attrs,
            int defStyleAttr,
            int defStyleRes
    ) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initExtras(context, attrs, defStyleAttr, defStyleRes);
    }

    public final void initExtras(
            Context context,
            AttributeSet attrs,
            int defStyleAttr,
            int defStyleRes
    ) {
    }

    /**
     * Returns null both for an out-of-range currentIndex, such as -1, and for a slot whose id
     * matches no view.
     */
    private View getCurrentSelectedView(){
        try {
            return getViewById(viewIds.get(currentIndex));
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Takes the entry part of the resource name; for example, an id named pkg:id/play gives play.
     * A view whose id has no resource name keeps noop.
     */
    public final String getViewTag(View v) {
        String tag = "noop";
        try {
            tag = getResources().getResourceName(v.getId()).split("/")[1];
        } catch (Exception ignored) {}
        return tag;
    }

    /**
     * Steps currentIndex one slot at a time, clearing selection and focus on the old view, and
     * selects the first visible view reached. Example: slots 0..3, currentIndex 1 and slot 2
     * hidden, so moving right visits 2 and then selects 3. Only selection is set; focus is not
     * requested.
     */
    public final void moveFocus(Boolean moveToLeft) {
        int increaceStep = 1;
        int compareIndex = viewIds.size();
        if (moveToLeft) {
            increaceStep = -1;
            compareIndex = -1;
        }
        while (true) {
            // Stops when the next step would leave the list: moving right from the last slot, or
            // left from slot 0. Skipped slots still advance currentIndex, so a move that reaches
            // the edge leaves it on the last slot tried.
            if (currentIndex + increaceStep == compareIndex || currentIndex + increaceStep < -1) {
                break; //已经处于边界，直接退出，并通知外部
            }

            try {
                View currentView = getCurrentSelectedView();
                if (null != currentView && View.VISIBLE == currentView.getVisibility()) {
                    if (currentView.isSelected()) {
                        currentView.setSelected(false);
                        currentView.clearFocus();
                    }
                }
            } catch (Exception e) {

            }

            currentIndex += increaceStep;
            try {
                View currentView = getCurrentSelectedView();

                if (null != currentView && View.VISIBLE == currentView.getVisibility()) {
                    currentView.setSelected(true);
                    return;
                }
            } catch (Exception ignore) {}
        }

        // Reached only at a boundary. dispatchKeyEvent still consumes the key, so this listener is
        // how control passes out of the row.
        if (null != focusOutOfBoundListener) {
            if (moveToLeft) {
                focusOutOfBoundListener.onLeftOutOfBound();
            } else {
                focusOutOfBoundListener.onRightOutOfBound();
            }
        }
    }

    /**
     * Runs after every layout, re-selecting the default child and resetting currentIndex to it
     * whenever that child is visible. It needs a registered default child; with defaultIndex still
     * -1, the list lookup throws.
     */
    public final void initSelectedChild() {
        MLog.d("SelectedLinearLayout", "setChildInitStatus");
        View initView = getViewById(viewIds.get(defaultIndex));
        if (null != initView && View.VISIBLE == initView.getVisibility()) {
            initView.setSelected(true);
            currentIndex = defaultIndex;
        }
    }

    /**
     * An enabled child needs selected_index of 0 or more, and its slot must not already hold
     * another child's id above 0. If several children are marked default, the last one wins.
     */
    public final void registerChildren () {
        for (int i=0; i<getChildCount(); i++) {
            final View child = getChildAt(i);
            if (null == child) {
                continue;
            }
            // The cast holds because checkLayoutParams makes children carry this class's
            // LayoutParams.
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (lp.selectedEnable) {
                if (lp.selectedIndex < 0) {
                    throw new IllegalArgumentException("index is necessary for move focus!!!");
                }
                // A slot beyond the current list size leaves oldId at -1 and counts as free.
                // Registering the same child again on a later measure passes because the ids
                // match.
                int oldId = -1;
                try {
                    oldId = viewIds.get(lp.selectedIndex);
                } catch (Exception ignore) {}
                if (oldId > 0 && oldId != child.getId()) {
                    throw new IllegalArgumentException("index:" + lp.selectedIndex + " been used");
                }
                // Pads with -1 and noop up to the requested slot; for example, selected_index 3 on
                // an empty list adds four slots, 0 to 3.
                for (int j = viewIds.size(); j<=lp.selectedIndex; j++) {
                    viewIds.add(-1); //预先填充数组
                    viewTags.add("noop");
                }
                viewIds.set(lp.selectedIndex, child.getId());
                viewTags.set(lp.selectedIndex, getViewTag(child));
                if (lp.isDefaultSelected) {
                    defaultIndex = lp.selectedIndex;
                }
                // Set again on every measure, replacing the previous listener. On gaining focus it
                // moves currentIndex to the child's slot and deselects the old current view; on
                // losing focus the child deselects itself.
                child.setOnFocusChangeListener(new OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {

                        if (hasFocus) {
                            // lastIndexOf finds the slot. An id not in the list leaves every index
                            // unchanged.
                            int position = viewIds.lastIndexOf(v.getId());
                            if (position >= 0) {
                                setFocusedIndex(position);
                                if (currentIndex != getFocusedIndex()) {
                                    //取消历史selected
                                    try {
                                        View lastCurrentView = getViewById(viewIds.get(currentIndex));
                                        if (null != lastCurrentView) {
                                            lastCurrentView.setSelected(false);
                                        }
                                    } catch (Exception ignore) {}
                                }
                                currentIndex = position;
                            }
                        } else {
                            v.setSelected(false);
                        }
                    }
                });
            }
        }
    }

    /**
     * When this fails, ViewGroup converts a child's params through
     * generateLayoutParams(ViewGroup.LayoutParams). That keeps the selection fields at their
     * defaults, so such a child stays unregistered.
     */
    @Override
    public boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    public LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        MLog.d("SelectedLinearLayout", "onMeasure");
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Registration follows measuring and repeats on every measure pass, so it must stay
        // repeatable for the same children.
        registerChildren();
    }

    @Override
    public void onDraw(Canvas canvas) {
        MLog.d("SelectedLinearLayout", "onLayout");
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        MLog.d("SelectedLinearLayout", "onLayout");
        super.onLayout(changed, l, t, r, b);
        // Default selection comes after registration, since measure runs before layout.
        initSelectedChild();
    }

    public void setIFocusControlOutOfBound(IFocusControlOutOfBound listener) {
        this.focusOutOfBoundListener = listener;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        MLog.d("SelectedLinearLayout", "dispatchKeyEvent: " + event + ", viewIds: " + viewIds + ", viewTags: " + viewTags + ", currentSelectedIndex:" + currentIndex);

        // Only key-downs of DPAD left and right are taken over, and they are consumed even at a
        // boundary. Key-ups and other keys go through normal dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                moveFocus(false);
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                moveFocus(true);
                return true;
            } else {
                return super.dispatchKeyEvent(event);
            }
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    public static class LayoutParams extends ConstraintLayout.LayoutParams {
        public int selectedIndex = -1;
        public boolean selectedEnable = false;
        public boolean isDefaultSelected = false;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);

            TypedArray a =
                    c.obtainStyledAttributes(attrs, Styleable.SelectedLayout_Layout);

            // Reads only attributes present in the XML. Absent ones keep -1, false and false, so a
            // child stays unregistered unless selected_enable is true.
            final int N = a.getIndexCount();
            for (int i = 0; i < N; i++) {
                int attr = a.getIndex(i);
                if (attr == Styleable.SelectedLayout_Layout_selected_index) {
                    selectedIndex = a.getInt(attr, -1);
                } else if (attr == Styleable.SelectedLayout_Layout_selected_enable) {
                    selectedEnable = a.getBoolean(attr, false);
                } else if (attr == Styleable.SelectedLayout_Layout_is_default_selected) {
                    isDefaultSelected = a.getBoolean(attr, false);
                }
            }
            a.recycle();
            validate();
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams p) {
            super(p);
        }
    }

    /**
     * Set only when a registered child gains focus; it stays -1 until then.
     */
    public int getFocusedIndex() {
        return this.focusedIndex;
    }
    private int setFocusedIndex(int focusedIndex) {
        this.focusedIndex = focusedIndex;
        return focusedIndex;
    }
}
