// Stand-in for the Hippy engine SDK (com.tencent.mtt.hippy), not the real SDK: no JavaScript engine runs here.
package com.tencent.mtt.hippy;

import com.tencent.mtt.hippy.adapter.image.HippyImageLoader;

public class HippyGlobalConfigs {
    private final HippyImageLoader imageLoaderAdapter;

    public HippyGlobalConfigs(HippyImageLoader imageLoaderAdapter) {
        this.imageLoaderAdapter = imageLoaderAdapter;
    }

    public HippyImageLoader getImageLoaderAdapter() {
        return imageLoaderAdapter;
    }
}
