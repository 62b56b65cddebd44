// Stand-in for the Hippy engine SDK (com.tencent.mtt.hippy), not the real SDK: no JavaScript engine runs here.
package com.tencent.mtt.hippy.adapter;

import com.tencent.mtt.hippy.uimanager.RenderNode;

import java.lang.ref.WeakReference;

public interface HippyViewMonitorAdapter {
    void onScrollStart(String page, String viewClass, WeakReference<RenderNode> node);

    void onScrollEnd(String page, String viewClass, WeakReference<RenderNode> node);
}
