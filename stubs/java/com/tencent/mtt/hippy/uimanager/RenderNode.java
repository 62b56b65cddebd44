// Stand-in for the Hippy engine SDK (com.tencent.mtt.hippy), not the real SDK: no JavaScript engine runs here.
package com.tencent.mtt.hippy.uimanager;

public class RenderNode {
    private final int mId;

    public RenderNode(int id) {
        mId = id;
    }

    public int getId() {
        return mId;
    }
}
