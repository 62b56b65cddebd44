/*
 * A settings row with a title and an image switch button. The constructor inflates the switch row
 * layout into this view, and onFinishInflate binds mTitle and mButton through ButterKnife. The
 * class has no setters, so callers work on the public fields directly once binding has run.
 */
package com.tencent.qqmusiclite.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.qqmusiclite.R;

public class QQSettingsSwitchItemLayout extends LinearLayout {

    @BindView(R.id.title)
    public TextView mTitle;
    @BindView(R.id.button)
    public ImageView mButton;

    public QQSettingsSwitchItemLayout(Context context) {
        // Chains through the two-argument constructor to the three-argument one, which is the only
        // one that inflates.
        this(context, null);
    }


    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Binding follows super.onFinishInflate so the inflated title and button can be found.
        ButterKnife.bind(this);
    }

    public QQSettingsSwitchItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QQSettingsSwitchItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.qq_music_settings_switch_item, this);
    }
}
