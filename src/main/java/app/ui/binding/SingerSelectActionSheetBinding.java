/*
 * View binding for the singer-select action sheet layout. It exposes the root FrameLayout and six
 * child views as final fields. inflate creates the layout and optionally attaches it to a parent,
 * then hands it to bind. bind looks up each required child by id and builds the binding only when
 * every lookup succeeds. If a view is absent, it throws a NullPointerException naming that view's
 * resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.res.LayoutIds;
import app.res.ResourceIds;
import com.tencent.qqmusiclite.ui.actionsheet.MaxHeightRecycleView;

public final class SingerSelectActionSheetBinding implements androidx.viewbinding.ViewBinding {
    public final FrameLayout rootView;

    public final LinearLayout actionSheetBottom;

    public final TextView actionSheetBottomText;

    public final TextView actionSheetDescripMain;

    public final MaxHeightRecycleView actionSheetList;

    public final View dividerViewBottom;

    public final View dividerViewTop;

    public SingerSelectActionSheetBinding(FrameLayout rootView,
            LinearLayout actionSheetBottom, TextView actionSheetBottomText,
            TextView actionSheetDescripMain,
            MaxHeightRecycleView actionSheetList, View dividerViewBottom,
            View dividerViewTop) {
        this.rootView = rootView;
        this.actionSheetBottom = actionSheetBottom;
        this.actionSheetBottomText = actionSheetBottomText;
        this.actionSheetDescripMain = actionSheetDescripMain;
        this.actionSheetList = actionSheetList;
        this.dividerViewBottom = dividerViewBottom;
        this.dividerViewTop = dividerViewTop;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static SingerSelectActionSheetBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false returns the layout's own root rather than the parent,
        // which bind needs. When attachToParent is true, parent must be non-null.
        View root = inflater.inflate(LayoutIds.singer_select_action_sheet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SingerSelectActionSheetBinding bind(View rootView) {
        // Any missing view leaves the block and reports the id last looked up.
        int id;
        missingId: {
            // id is assigned before each lookup, so on failure it holds the first view that was
            // not found.
            id = ResourceIds.action_sheet_bottom;
            LinearLayout actionSheetBottom = rootView.findViewById(id);
            if (actionSheetBottom == null) {
                break missingId;
            }

            id = ResourceIds.action_sheet_bottom_text;
            TextView actionSheetBottomText = rootView.findViewById(id);
            if (actionSheetBottomText == null) {
                break missingId;
            }

            id = ResourceIds.action_sheet_descrip_main;
            TextView actionSheetDescripMain = rootView.findViewById(id);
            if (actionSheetDescripMain == null) {
                break missingId;
            }

            id = ResourceIds.action_sheet_list;
            MaxHeightRecycleView actionSheetList = rootView.findViewById(id);
            if (actionSheetList == null) {
                break missingId;
            }

            id = ResourceIds.divider_view_bottom;
            View dividerViewBottom = rootView.findViewById(id);
            if (dividerViewBottom == null) {
                break missingId;
            }

            id = ResourceIds.divider_view_top;
            View dividerViewTop = rootView.findViewById(id);
            if (dividerViewTop == null) {
                break missingId;
            }

            // The cast requires the layout root to be a FrameLayout; any other root type throws
            // ClassCastException.
            return new SingerSelectActionSheetBinding((FrameLayout) rootView, actionSheetBottom,
                    actionSheetBottomText, actionSheetDescripMain, actionSheetList,
                    dividerViewBottom, dividerViewTop);
        }
        // Reached only after a break. getResourceName turns the numeric id into a readable
        // resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
