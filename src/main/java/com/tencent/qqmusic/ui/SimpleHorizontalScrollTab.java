/*
 * Renders each tab of a horizontal scroll tab bar from a TabItem. makeView inflates the tab
 * layout, caches its child views in a ViewHolder stored as the view's tag, and calls paintView to
 * fill the label, subtitle, count badge, red dot and indicator. updateView keeps the same view and
 * only repaints it, so paintView relies on the tag set by makeView and on the object being a
 * TabItem. Selected and unselected text colors come from the current theme at construction and can
 * be replaced through the setters. Bold selected text is opt-in. TabItem carries the label either
 * as strings or as resource ids, plus badge and icon data.
 */
package com.tencent.qqmusic.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqmusiccommon.util.Util4Phone;
import com.tencent.qqmusiclite.theme.ThemeManager;

import app.res.ColorRes;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringRes;

/**
 *
 * 横向滚动的 tab, 文字的颜色取自当前主题（选中与未选中各一种颜色）
 */
public class SimpleHorizontalScrollTab extends HorizontalScrollTab {
    /**
     * Placeholder values; both constructors overwrite them with theme colors right after super.
     */
    public int mSelectedColor = 0xFF000000;
    public int mUnSelectedColor = 0xFF000000;

    public boolean mShouldBoldSelectedText = false;

    public SimpleHorizontalScrollTab(Context context) {
        super(context, null);
        initColors(context);
    }

    public SimpleHorizontalScrollTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        initColors(context);
    }

    private void initColors(Context context) {
        mSelectedColor = ThemeManager.getColorForContext(context, ColorRes.skin_highlight_color);
        mUnSelectedColor = ThemeManager.getColorForContext(context, ColorRes.skin_text_main_color);

    }

    public void enableBoldSelectedTitle(boolean shouldBold) {
        mShouldBoldSelectedText = shouldBold;
    }

    public class ViewHolder {
        public TextView nameView;
        public TextView subNameView;
        public RelativeLayout container;
        public TextView itemNumView;
        public ImageView indicator;
        public ImageView redDot;
    }

    /**
     * Empty hook that each paint calls with the tab container; a subclass can override it to style
     * the background.
     */
    public void initContainerBackground(RelativeLayout layout) {

    }

    /**
     * Also applied to the count view, so the badge number follows the same selected color and
     * weight as the label.
     */
    public void initNameViewStyle(TextView nameView, boolean selected) {
        if (selected && mShouldBoldSelectedText) {
            nameView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            nameView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        nameView.setTextColor(selected ? mSelectedColor : mUnSelectedColor);
    }

    @Override
    public View makeView(int position, boolean isSelected, Object object) {
        ViewHolder holder = new ViewHolder();
        // Inflated with a null parent, so the layout root's own layout attributes are not applied
        // at this point.
        View view = getLayoutInflater().inflate(tabLayout(), null);
        holder.nameView = (TextView) view
                .findViewById(ResourceIds.item_common_tab_name);
        holder.subNameView = (TextView) view
                .findViewById(ResourceIds.item_common_tab_sub_name);
        holder.itemNumView = (TextView) view.findViewById(ResourceIds.tab_item_num);
        holder.indicator = (ImageView) view
                .findViewById(ResourceIds.item_common_tab_indicator);
        holder.container = (RelativeLayout) view
                .findViewById(ResourceIds.item_common_tab_container);
        holder.redDot = (ImageView) view.findViewById(ResourceIds.item_common_tab_red_dot);
        view.setTag(holder);

        paintView(view, isSelected, object);

        return view;
    }

    @Override
    public boolean updateView(int position, View view, boolean isSelected, Object object) {
        paintView(view, isSelected, object);

        return true;
    }

    public void paintView(View view, boolean isSelected, Object object) {
        if (view == null) {
            return;
        }
        // The cast expects a view built by makeView; only those carry a ViewHolder tag.
        ViewHolder holder = (ViewHolder) view.getTag();

        initNameViewStyle(holder.nameView, isSelected);
        initNameViewStyle(holder.itemNumView, isSelected);
        TabItem tabItem = (TabItem) object;
        // Literal text wins; the resource id is used only when the text is null or empty and the
        // id is nonzero.
        if (TextUtils.isEmpty(tabItem.labelText) && tabItem.labelId != 0) {
            holder.nameView.setText(getResources().getString(tabItem.labelId));
        } else {
            holder.nameView.setText(tabItem.labelText);
        }

        // A non-null sub text always shows the sub view, but an empty one leaves whatever text the
        // view already had. A positive labelSubId is the fallback, and makeTabItem(int, int)
        // passes -1, which hides the view.
        if (tabItem.labelSubText != null) {
            holder.subNameView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(tabItem.labelSubText)) {
                holder.subNameView.setText(" " + tabItem.labelSubText);
            }
        } else if (tabItem.labelSubId > 0) {
            holder.subNameView.setVisibility(View.VISIBLE);
            holder.subNameView.setText(getResources().getString(tabItem.labelSubId));
        } else {
            holder.subNameView.setVisibility(View.GONE);
        }

        // The container gets a content description only when both label and sub text are given as
        // strings; id-based labels get none.
        if (holder.container != null
                && !TextUtils.isEmpty(tabItem.labelText)
                && tabItem.labelSubText != null) {
            holder.container.setContentDescription(tabItem.labelText + ", "
                    + tabItem.labelSubText);
        }

        if (holder.container != null) {
            initContainerBackground(holder.container);
        }
        if (tabItem.itemNumSize > 0) {
            holder.itemNumView.setVisibility(View.VISIBLE);
            final int itemNumSize = tabItem.itemNumSize;
            // Counts of 10000 or more show a fixed string resource instead of the number: 9999
            // shows "9999", but 12000 shows the max-count text. Zero or negative hides the badge.
            if (itemNumSize >= 10000){
                holder.itemNumView.setText(StringRes.recent_tab_num_max_count);
            }else{
                holder.itemNumView.setText(String.valueOf(itemNumSize));
            }
        } else {
            holder.itemNumView.setVisibility(View.GONE);
        }


        if (tabItem.showRedDot) {
            holder.redDot.setVisibility(View.VISIBLE);
        } else {
            holder.redDot.setVisibility(View.GONE);
        }
        // The indicator is toggled here only when Util4Phone reports no animation support;
        // otherwise its visibility is left as it was.
        if (!Util4Phone.isSupportAnimation()) {
            if (isSelected) {
                holder.indicator.setVisibility(View.VISIBLE);
            } else {
                holder.indicator.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 选中之后tab的颜色
     */
    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
    }

    /**
     * 没有选中的时候tab的颜色
     */
    public void setUnSelectedColor(int unSelectedColor) {
        mUnSelectedColor = unSelectedColor;
    }

    /**
     * tab 布局
     */
    public int tabLayout() {
        return LayoutIds.item_common_tab;
    }

    /**
     * Plain data holder whose public fields paintView reads directly; each item owns a separate
     * Bundle.
     */
    public static class TabItem {
        public String labelText;
        public String labelSubText;
        public int labelId;
        public int labelSubId;
        public int selectedIconId;
        public int iconId;
        public boolean iconCanUse = false;
        public boolean removeWhenEmpty = false;
        public final Bundle bundle = new Bundle();
        public boolean showRedDot = false;
        public boolean showGuide = false;
        public int itemNumSize = 0;

        /**
         * 红点的背景颜色资源
         */
        public int redDotBgColorRes;

        /**
         * Here bUse sets removeWhenEmpty, while in the id/icon/selectedIcon constructor it sets
         * iconCanUse.
         */
        public TabItem(String text, String subText, int icon, boolean bUse) {
            labelText = text;
            labelSubText = subText;
            iconId = icon;
            // -1 means no separate selected icon; only the constructor that takes selectedIcon
            // sets a real one.
            selectedIconId = -1;
            iconCanUse = false;
            removeWhenEmpty = bUse;
        }

        public TabItem(int id, int subId, int icon) {
            labelId = id;
            labelSubId = subId;
            iconId = icon;
            selectedIconId = -1;
            iconCanUse = false;
        }

        public TabItem(int id, int icon, int selectedIcon, boolean bUse) {
            labelId = id;
            iconId = icon;
            selectedIconId = selectedIcon;
            iconCanUse = bUse;
        }

        /**
         * num feeds the count badge, which paintView shows only when it is positive.
         */
        public TabItem(String text, String subText, int icon, int num) {
            labelText = text;
            labelSubText = subText;
            iconId = icon;
            itemNumSize = num;
            selectedIconId = -1;
        }

        public static TabItem makeTabItem(String text, String subText, int icon, boolean bUse) {
            return new TabItem(text, subText, icon, bUse);
        }

        /**
         * Sub id -1 fails the labelSubId > 0 test in paintView, so the sub name stays hidden.
         */
        public static TabItem makeTabItem(int texId, int icon) {
            return new TabItem(texId, -1, icon);
        }

        public static TabItem makeTabItem(String text, int icon) {
            return new TabItem(text, null, icon, false);
        }

        public static TabItem makeTabItem(String text, String subText, int icon) {
            return new TabItem(text, subText, icon, false);
        }

        public static TabItem makeTabItem(String text, String subText, int icon, int num) {
            return new TabItem(text, subText, icon, num);
        }
    }
}
