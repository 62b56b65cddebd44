/*
 * View binding for the singer tag action sheet, rooted in a LinearLayout with a cancel text and a
 * tag RecyclerView. inflate creates the layout, optionally adds it to the parent, and then calls
 * bind. bind returns the binding only if both child views are found. Otherwise it throws a
 * NullPointerException naming the missing view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.LayoutIds;
import app.res.ResourceIds;

public final class SingerSelectTagActionSheetBinding implements androidx.viewbinding.ViewBinding {
    public final LinearLayout rootView;

    public final TextView dialogSortCancel;

    public final RecyclerView tagRecyclerView;

    public SingerSelectTagActionSheetBinding(LinearLayout rootView,
            TextView dialogSortCancel, RecyclerView tagRecyclerView) {
        this.rootView = rootView;
        this.dialogSortCancel = dialogSortCancel;
        this.tagRecyclerView = tagRecyclerView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static SingerSelectTagActionSheetBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching keeps root as the layout itself. The manual addView then
        // requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(LayoutIds.singer_select_tag_actionsheet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SingerSelectTagActionSheetBinding bind(View rootView) {
        // Any missing view leaves the block and reports the id last looked up.
        int id;
        missingId: {
            // The id is updated before each lookup so that the error message names the view that
            // failed.
            id = ResourceIds.dialog_sort_cancel;
            TextView dialogSortCancel = rootView.findViewById(id);
            if (dialogSortCancel == null) {
                break missingId;
            }

            id = ResourceIds.singer_select_tag_recyclerview;
            RecyclerView tagRecyclerView = rootView.findViewById(id);
            if (tagRecyclerView == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or the cast throws ClassCastException.
            return new SingerSelectTagActionSheetBinding((LinearLayout) rootView, dialogSortCancel,
                    tagRecyclerView);
        }
        // Only reached after a failed lookup; the resource name makes the exception message
        // readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
