// Stand-in for the Hippy engine SDK (com.tencent.mtt.hippy), not the real SDK: no JavaScript engine runs here.
package com.tencent.mtt.hippy.adapter.image;

import com.tencent.mtt.supportui.adapters.image.IImageLoaderAdapter;

public abstract class HippyImageLoader implements IImageLoaderAdapter<HippyImageLoader.Callback> {

    public abstract void fetchImage(String url, Callback callback, Object extra);

    public interface Callback {
        void onRequestStart(HippyDrawable drawable);

        void onRequestSuccess(HippyDrawable drawable);

        void onRequestFail(Throwable throwable, String source);
    }
}
