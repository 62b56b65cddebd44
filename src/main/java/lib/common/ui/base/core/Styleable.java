/*
 * Re-exports the attribute arrays of the loading view and the selectable layout, with their index
 * constants, from the app's R class so this package can read their XML attributes.
 */
package lib.common.ui.base.core;

import com.tencent.qqmusiclite.R;

/**
 * Styleable (attribute arrays and their indexes) resource ids, joined to the one R class.
 */
public final class Styleable {
    /**
     * Pass an array like this to obtainStyledAttributes; each matching int field below is an index
     * into the TypedArray it returns.
     */
    public static final int[] MiLiteLoadingView = R.styleable.MiLiteLoadingView;
    public static final int MiLiteLoadingView_day_mode = R.styleable.MiLiteLoadingView_day_mode;
    public static final int[] SelectedLayout_Layout = R.styleable.SelectedLayout_Layout;
    public static final int SelectedLayout_Layout_is_default_selected = R.styleable.SelectedLayout_Layout_is_default_selected;
    public static final int SelectedLayout_Layout_selected_enable = R.styleable.SelectedLayout_Layout_selected_enable;
    public static final int SelectedLayout_Layout_selected_index = R.styleable.SelectedLayout_Layout_selected_index;

    private Styleable() {
    }
}
