/*
 * A Hippy view group that hands its own drawing to a BaseInterFace implementation, built once in
 * the constructor. dispatchDraw paints that implementation at the view's current size, and then
 * the child views draw.
 */
package com.tencent.mtt.svg;

import android.content.Context;
import android.graphics.Canvas;

import com.tencent.mtt.hippy.views.view.HippyViewGroup;

public class SVGView extends HippyViewGroup implements GetViewImp {
    public BaseInterFace mBase;

    public SVGView(Context context) {
        super(context);
        // initViewImp is called from the constructor, so an override of it runs before the
        // overriding subclass's own field initializers.
        this.mBase = this.initViewImp();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // The implementation draws first, so the children of this group paint over it.
        this.mBase.onDraw(canvas, this.getWidth(), this.getHeight());
        super.dispatchDraw(canvas);
    }

    @Override
    public BaseInterFace getViewImp() {
        return this.mBase;
    }

    public BaseInterFace initViewImp() {
        return new BaseViewImp() {
            @Override
            public boolean shouldDrawViewBox() {
                return true;
            }
        };
    }
}
