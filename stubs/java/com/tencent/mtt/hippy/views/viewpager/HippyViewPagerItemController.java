// Stand-in for the Hippy engine SDK (com.tencent.mtt.hippy), not the real SDK: no JavaScript engine runs here.
package com.tencent.mtt.hippy.views.viewpager;

import android.content.Context;
import android.view.View;

import com.tencent.mtt.hippy.uimanager.HippyViewController;

public class HippyViewPagerItemController extends HippyViewController<HippyViewPagerItem> {
    @Override
    public View createViewImpl(Context context) {
        return new HippyViewPagerItem(context);
    }
}
