/*
 * Holds styleable ids for seven custom views, not only the round corner button. Each int[] field
 * lists the attributes one view reads, and each Name_attr field is an index into that array.
 * Passing an array to obtainStyledAttributes returns a TypedArray whose values are read at these
 * indexes.
 */
package app.res;

import com.tencent.qqmusiclite.R;

/**
 * Styleable (attribute arrays and their indexes) resource ids, joined to the one R class.
 */
public final class RoundCornerButtonStyleable {
    public static final int[] LoadingView = R.styleable.LoadingView;
    /**
     * This is an index into LoadingView. For example, a TypedArray from
     * obtainStyledAttributes(attrs, LoadingView) is read at LoadingView_day_mode. An index is only
     * valid with its own array.
     */
    public static final int LoadingView_day_mode = R.styleable.LoadingView_day_mode;
    public static final int[] OutlineButton = R.styleable.OutlineButton;
    public static final int OutlineButton_iconDrawable = R.styleable.OutlineButton_iconDrawable;
    public static final int OutlineButton_text = R.styleable.OutlineButton_text;
    public static final int[] PortalCard = R.styleable.PortalCard;
    public static final int PortalCard_card_image = R.styleable.PortalCard_card_image;
    public static final int PortalCard_card_text = R.styleable.PortalCard_card_text;
    /**
     * Only one index constant, backgroundColor, is declared here for this array.
     */
    public static final int[] RoundCornerButton = R.styleable.RoundCornerButton;
    public static final int RoundCornerButton_backgroundColor = R.styleable.RoundCornerButton_backgroundColor;
    public static final int[] RoundedRelativeLayout = R.styleable.RoundedRelativeLayout;
    public static final int RoundedRelativeLayout_clipBackground = R.styleable.RoundedRelativeLayout_clipBackground;
    public static final int RoundedRelativeLayout_radiusMode = R.styleable.RoundedRelativeLayout_radiusMode;
    public static final int RoundedRelativeLayout_radiusNew = R.styleable.RoundedRelativeLayout_radiusNew;
    /**
     * SearchFlowLayout_canFold and SearchFlowLayout_maxLines index into this array, not into any
     * other styleable.
     */
    public static final int[] SearchFlowLayout = R.styleable.SearchFlowLayout;
    public static final int SearchFlowLayout_canFold = R.styleable.SearchFlowLayout_canFold;
    public static final int SearchFlowLayout_maxLines = R.styleable.SearchFlowLayout_maxLines;
    public static final int[] TabPager = R.styleable.TabPager;
    public static final int TabPager_divider_layout = R.styleable.TabPager_divider_layout;
    public static final int TabPager_pager_layout = R.styleable.TabPager_pager_layout;
    public static final int TabPager_tab_layout = R.styleable.TabPager_tab_layout;
    public static final int TabPager_title_layout = R.styleable.TabPager_title_layout;

    /**
     * The private constructor keeps the class from being instantiated; it carries only static ids.
     */
    private RoundCornerButtonStyleable() {
    }
}
