/*
 * Holds typed references to the views of one action sheet row, looked up by bind from a hierarchy
 * that is already inflated and whose root must be a RelativeLayout. bind finds each child by
 * resource id in a fixed order and stops at the first one that is absent, reporting it by name.
 * There is no inflate method, so callers supply the inflated row.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.res.ResourceIds;
import androidx.viewbinding.ViewBinding;

public final class ActionSheetItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final View actionSheetDivider;

  @NonNull
  public final ImageView greenIcon;

  @NonNull
  public final ImageView itemSelectedIcon;

  @NonNull
  public final ImageView ivActionIcon;

  @NonNull
  public final TextView tvItemTitle;

  /**
   * Stores the views exactly as given, with no lookup; bind is the path that first checks that
   * each one exists.
   */
  public ActionSheetItemBinding(@NonNull RelativeLayout root, @NonNull View actionSheetDivider,
      @NonNull ImageView greenIcon, @NonNull ImageView itemSelectedIcon,
      @NonNull ImageView ivActionIcon, @NonNull TextView tvItemTitle) {
    this.root = root;
    this.actionSheetDivider = actionSheetDivider;
    this.greenIcon = greenIcon;
    this.itemSelectedIcon = itemSelectedIcon;
    this.ivActionIcon = ivActionIcon;
    this.tvItemTitle = tvItemTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActionSheetItemBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the resource that could not be found.
    int id;
    // Each step sets id before its lookup, so a break leaves id naming the resource that failed.
    // For example, a row lacking green_icon breaks with id equal to ResourceIds.green_icon, and
    // the later lookups never run.
    missingId: {
      id = ResourceIds.action_sheet_divider;
      View actionSheetDivider = rootView.findViewById(id);
      if (actionSheetDivider == null) {
        break missingId;
      }

      id = ResourceIds.green_icon;
      ImageView greenIcon = rootView.findViewById(id);
      if (greenIcon == null) {
        break missingId;
      }

      id = ResourceIds.item_selected_icon;
      ImageView itemSelectedIcon = rootView.findViewById(id);
      if (itemSelectedIcon == null) {
        break missingId;
      }

      id = ResourceIds.iv_action_icon;
      ImageView ivActionIcon = rootView.findViewById(id);
      if (ivActionIcon == null) {
        break missingId;
      }

      id = ResourceIds.tv_item_title;
      TextView tvItemTitle = rootView.findViewById(id);
      if (tvItemTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the row's root is not a RelativeLayout, even when
      // every child was found.
      return new ActionSheetItemBinding((RelativeLayout) rootView, actionSheetDivider, greenIcon,
          itemSelectedIcon, ivActionIcon, tvItemTitle);
    }
    // getResourceName turns the int id into its package:type/name form for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
