package com.tencent.tgclub.nestedviewpager;

import android.content.Context;
import android.view.View;

import com.tencent.mtt.hippy.annotation.HippyController;
import com.tencent.mtt.hippy.uimanager.HippyViewController;
import com.tencent.mtt.hippy.views.view.HippyViewGroup;

/**
 * Hippy creates a plain container for components of this name; the nested pager's pages come from
 * NestedViewPagerItemController.
 */
@HippyController(name = "NestedRefreshWrapper")
public class NestedRefreshWrapperController extends HippyViewController<HippyViewGroup> {

    @Override
    public View createViewImpl(Context context) {
        return new HippyViewGroup(context);
    }
}
