// Stand-in for the Hippy engine SDK (com.tencent.mtt.hippy), not the real SDK: no JavaScript engine runs here.
package com.tencent.mtt.hippy.views.viewpager;

import android.content.Context;
import android.widget.FrameLayout;

public class HippyViewPagerItem extends FrameLayout {
    public HippyViewPagerItem(Context context) {
        super(context);
    }
}
