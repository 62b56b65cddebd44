package com.tencent.qqmusic.modular.module.musichall.views.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qqmusic.business.timeline.ui.refreshable.RefreshableRecyclerViewNew;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.util.JobDispatcher;

import app.res.DimenRes;

import java.lang.reflect.Field;

/**
 * 业务自定义CellRecyclerView
 */
public class CellRecyclerView extends RefreshableRecyclerViewNew {


    public CellRecyclerView(Context context) {
        super(context);
        initCustomTouchSlop();
    }

    public CellRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCustomTouchSlop();
    }

    public CellRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initCustomTouchSlop();
    }

    // Child focus requests are ignored so the list does not scroll to focused children.
    @Override
    public void requestChildFocus(View child, View focused) {
    }

    /**
     * Overwrites RecyclerView's private touch-slop field by reflection with the module's
     * dimension, so a drag must travel that many pixels before it scrolls. The work runs on the
     * constructing (UI) thread. Any failure is logged and the default slop is kept.
     */
    private void initCustomTouchSlop() {
        new Runnable() {
            @Override
            public void run() {
                try {
                    // The string must match RecyclerView's private field name exactly; if the
                    // field is not found, the catch block below handles it.
                    Field mTouchSlopField = RecyclerView.class.getDeclaredField("mTouchSlop");
                    mTouchSlopField.setAccessible(true);
                    int touchSlop = getContext().getResources().getDimensionPixelSize(DimenRes.module_musichall_vertical_scroll_slop);
                    mTouchSlopField.set(CellRecyclerView.this, touchSlop);
                } catch (Throwable e) {
                    MLog.e("CellRecyclerView", "[initCustomTouchSlop]", e);
                }
            }
        }.run();
    }
}
