/*
 * Inflates or binds the bottom action sheet layout, a FrameLayout root holding a title, a list, a
 * bottom button text and an inner LinearLayout, and keeps a field for each. inflate creates the
 * views and hands them to bind. bind resolves every child by id and throws, naming the first
 * missing one, so a returned binding always has all four children.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.res.LayoutIds;
import app.res.ResourceIds;
import androidx.viewbinding.ViewBinding;

public final class BottomActionSheetBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LinearLayout actionSheetLayout;

  @NonNull
  public final RecyclerView actionSheetList;

  @NonNull
  public final TextView tvBottomBtn;

  @NonNull
  public final TextView tvTitle;

  public BottomActionSheetBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout actionSheetLayout, @NonNull RecyclerView actionSheetList,
      @NonNull TextView tvBottomBtn, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.actionSheetLayout = actionSheetLayout;
    this.actionSheetList = actionSheetList;
    this.tvBottomBtn = tvBottomBtn;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomActionSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the inflater return the layout's own root instead of
    // the parent, while the parent's layout params still size it. Attaching is then done by hand.
    View root = inflater.inflate(LayoutIds.bottom_action_sheet, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, because addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomActionSheetBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the resource that could not be found.
    int id;
    missingId: {
      id = ResourceIds.action_sheet_layout;
      LinearLayout actionSheetLayout = rootView.findViewById(id);
      if (actionSheetLayout == null) {
        break missingId;
      }

      id = ResourceIds.action_sheet_list;
      RecyclerView actionSheetList = rootView.findViewById(id);
      if (actionSheetList == null) {
        break missingId;
      }

      id = ResourceIds.tv_bottom_btn;
      TextView tvBottomBtn = rootView.findViewById(id);
      if (tvBottomBtn == null) {
        break missingId;
      }

      id = ResourceIds.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed; the cast requires the layout root to be a
      // FrameLayout.
      return new BottomActionSheetBinding((FrameLayout) rootView, actionSheetLayout,
          actionSheetList, tvBottomBtn, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
