// Stand-in for the Hippy engine SDK (com.tencent.mtt.hippy), not the real SDK: no JavaScript engine runs here.
package com.tencent.mtt.hippy.views.view;

import android.content.Context;
import android.widget.FrameLayout;

public class HippyViewGroup extends FrameLayout {
    public HippyViewGroup(Context context) {
        super(context);
    }
}
