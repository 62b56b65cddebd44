/*
 * A ListView with no added behaviour, offering just the constructor used when it is inflated from
 * a layout.
 */
package com.tencent.qqmusiclite.ui.mv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MvResolutionListView extends ListView {
    public MvResolutionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
