/*
 * A navigation row that inflates its own layout into itself and, at construction, fills its icon
 * and title from XML attributes. After construction only the subtitle can change, through
 * setSubTitle.
 */
package com.xiaomi.music.opensdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.music.base.IdResources;
import app.music.sdk.base.LayoutResources;
import app.music.sdk.base.StyleableResources;

public class PersonalSettingsNavigationItemView extends LinearLayout {

    public TextView subtitleView;

    public PersonalSettingsNavigationItemView(Context context) {
        // Chains down to the three-argument constructor with null attrs and no default style, so
        // no title or icon attribute is read.
        this(context, null);
    }

    public PersonalSettingsNavigationItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PersonalSettingsNavigationItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Because attachToRoot is true, inflate returns this view itself, so the lookups below
        // search this row's children.
        View rootView = LayoutInflater.from(context).inflate(LayoutResources.mimusicopensdk_personal_settings_navigation_item_layout, this, true);

        ImageView iconView = (ImageView) rootView.findViewById(IdResources.mimusicopensdk_personal_settings_navigation_item_icon);
        TextView titleView = (TextView) rootView.findViewById(IdResources.mimusicopensdk_personal_settings_navigation_item_title);
        subtitleView = (TextView) rootView.findViewById(IdResources.mimusicopensdk_personal_settings_navigation_item_subtitle);
        TypedArray ta = null;
        try {
            // With null attrs the array holds no values, so both reads below return null and the
            // layout's own text and image stay.
            ta = context.obtainStyledAttributes(attrs, StyleableResources.PersonalSettingsNavigationItemView);
            String title = ta.getString(StyleableResources.PersonalSettingsNavigationItemView_personal_settings_navigation_title);
            // An attribute left unset leaves the layout's default title, and the same is true for
            // the icon below.
            if (title != null) {
                titleView.setText(title);
            }
            Drawable icon = ta.getDrawable(StyleableResources.PersonalSettingsNavigationItemView_personal_settings_navigation_icon);
            if (icon != null) {
                iconView.setImageDrawable(icon);
            }
        } finally {
            // ta is null here only if obtainStyledAttributes threw; otherwise the array is
            // recycled even when a read fails.
            if (ta != null) {
                ta.recycle();
            }
        }
    }

    public void setSubTitle(String subTitle) {
        // findViewById returns null when the layout has no view with that id, and the guard turns
        // the call into a no-op in that case.
        if (subtitleView != null) {
            subtitleView.setText(subTitle);
        }
    }
}
