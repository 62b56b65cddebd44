// Stand-in for the Hippy engine SDK (com.tencent.mtt.hippy), not the real SDK: no JavaScript engine runs here.
package com.tencent.mtt.hippy.adapter.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class HippyDrawable {
    private Bitmap mBitmap;
    private Drawable mDrawable;

    public void setData(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public void setData(Drawable drawable) {
        mDrawable = drawable;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public Drawable getDrawable() {
        return mDrawable;
    }
}
