/*
 * A settings row with a title and a subtitle. The constructor inflates the row layout as this
 * view's children. ButterKnife binds the two public fields in onFinishInflate, and setItem then
 * fills them and installs the click listener for the whole row.
 */
package com.tencent.qqmusiclite.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.qqmusiclite.R;

public class QQSettingsItemLayout extends LinearLayout {

    @BindView(R.id.title)
    public TextView mTitle;
    @BindView(R.id.subtitle)
    public TextView mSubTitle;

    public QQSettingsItemLayout(Context context) {
        // Both shorter constructors chain down to the three-argument one, which does the
        // inflation.
        this(context, null);
    }

    public QQSettingsItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QQSettingsItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.qq_music_settings_item, this);
    }

    public void setItem(int id, String subTitle, View.OnClickListener listener) {
        // The title comes from a string resource id, but the subtitle is taken as literal text.
        mTitle.setText(id);
        mSubTitle.setText(subTitle);
        setOnClickListener(listener);
    }

    public TextView getSubTitle() {
        return mSubTitle;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Binding runs after super.onFinishInflate, once the inflated children exist to be looked
        // up.
        ButterKnife.bind(this);
    }

    public void setSubTitle(String title) {
        // The null check makes calls made before binding do nothing instead of throwing.
        if (null != mSubTitle) {
            mSubTitle.setText(title);
        }
    }
}
