/*
 * Fills the switch row's title TextView and button ImageView from the source view into the
 * target's public fields. unbind() nulls those fields and drops the target, and it can only run
 * once.
 */
package com.tencent.qqmusiclite.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.tencent.qqmusiclite.R;

import butterknife.internal.Utils;

public class QQSettingsSwitchItemLayout_ViewBinding implements Unbinder {
    public QQSettingsSwitchItemLayout target;

    public QQSettingsSwitchItemLayout_ViewBinding(QQSettingsSwitchItemLayout target,
                                                  View source) {
        // The target is kept so that unbind() can clear the same object's fields later.
        this.target = target;

        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        // This fails if R.id.button is missing or the view is not an ImageView.
        target.mButton = Utils.findRequiredViewAsType(source, R.id.button, "field 'mButton'", ImageView.class);
    }

    @Override
    public void unbind() {
        QQSettingsSwitchItemLayout target = this.target;
        // Throws if called again, since the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields drops the row's references to the bound views.
        target.mTitle = null;
        target.mButton = null;
    }
}
