// Stand-in for the Hippy engine SDK's support UI (com.tencent.mtt.supportui), not the real SDK:
// an image view that keeps its url, scale type and corner radius; it loads nothing by itself.
package com.tencent.mtt.supportui.views.asyncimage;

import android.content.Context;
import android.widget.ImageView;

public class AsyncImageView extends ImageView {
    public enum ScaleType { FIT_XY, CENTER, CENTER_INSIDE, CENTER_CROP, ORIGIN, REPEAT }

    protected String mUrl;
    protected ScaleType mScaleType = ScaleType.FIT_XY;
    protected float mBorderRadius;

    public AsyncImageView(Context context) {
        super(context);
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setScaleType(ScaleType scaleType) {
        mScaleType = scaleType;
    }

    public void setBorderRadius(float radius, int position) {
        mBorderRadius = radius;
    }
}
