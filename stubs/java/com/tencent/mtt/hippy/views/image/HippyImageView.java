// Stand-in for the Hippy engine SDK (com.tencent.mtt.hippy), not the real SDK: no JavaScript engine runs here.
package com.tencent.mtt.hippy.views.image;

import android.content.Context;

import com.tencent.mtt.hippy.adapter.image.HippyImageLoader;
import com.tencent.mtt.supportui.views.asyncimage.AsyncImageView;

public class HippyImageView extends AsyncImageView {
    private HippyImageLoader mImageAdapter;

    public HippyImageView(Context context) {
        super(context);
    }

    public void setImageAdapter(HippyImageLoader adapter) {
        mImageAdapter = adapter;
    }
}
