/*
 * Registers the page view under the Hippy component name "NestedViewPagerItem", creates a
 * NestedViewPagerItem for each instance and passes its "contentInset" map prop on to that view.
 */
package com.tencent.tgclub.nestedviewpager;

import android.content.Context;
import android.view.View;

import com.tencent.mtt.hippy.annotation.HippyController;
import com.tencent.mtt.hippy.annotation.HippyControllerProps;
import com.tencent.mtt.hippy.common.HippyMap;
import com.tencent.mtt.hippy.views.viewpager.HippyViewPagerItemController;

@HippyController(name = "NestedViewPagerItem")
public class NestedViewPagerItemController extends HippyViewPagerItemController {

    @Override
    public View createViewImpl(Context context) {
        return new NestedViewPagerItem(context);
    }

    /**
     * The map is stored as it is; its dp values are converted to pixels only inside
     * NestedViewPagerItem.onLayout, the next time the page lays out.
     */
    @HippyControllerProps(name = "contentInset", defaultType = "map")
    public void setContentInset(NestedViewPagerItem view, HippyMap map) {
        view.setContentInset(map);
    }
}
