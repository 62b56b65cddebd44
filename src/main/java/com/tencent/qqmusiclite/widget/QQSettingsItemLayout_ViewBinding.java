/*
 * Binds the item row's two TextViews from the source view into the target's fields and clears them
 * again on unbind. The target is kept only until unbind() runs.
 */
package com.tencent.qqmusiclite.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.tencent.qqmusiclite.R;

import butterknife.internal.Utils;

public class QQSettingsItemLayout_ViewBinding implements Unbinder {
    public QQSettingsItemLayout target;

    public QQSettingsItemLayout_ViewBinding(QQSettingsItemLayout target, View source) {
        this.target = target;

        // The lookup fails if the id is missing or the view is not a TextView. The quoted field
        // name is used in that error message.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mSubTitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'mSubTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        QQSettingsItemLayout target = this.target;
        // A second unbind() throws, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
        target.mSubTitle = null;
    }
}
