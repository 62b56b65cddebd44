/*
 * A View that reports no overlapping rendering, so Android can apply alpha to it directly instead
 * of drawing through an offscreen layer.
 */
package com.tencent.qqmusictv.ui.core.svg;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class NonOverlappingView extends View {

    public NonOverlappingView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public NonOverlappingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }

}
