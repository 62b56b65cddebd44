/*
 * Binds the quality selection action sheet, whose FrameLayout root holds a RecyclerView of
 * options, a main description text, and a bottom section with a bottom text. inflate creates
 * quality_select_action_sheet and delegates to bind. bind resolves the four children by id and
 * returns a binding only when none is missing. The root is kept in one field only.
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
import androidx.viewbinding.ViewBinding;

import app.res.LayoutIds;
import app.res.ResourceIds;

/**
 * Bindable view for the quality selection action sheet.
 */
public final class QualitySelectActionSheetBinding implements ViewBinding {
  /** Root frame layout of the action sheet. */
  @NonNull
  public final FrameLayout root;

  /** Bottom section that holds helper text. */
  @NonNull
  public final LinearLayout actionSheetBottom;

  /** Bottom text. */
  @NonNull
  public final TextView actionSheetBottomText;

  /** Main description text of the action sheet. */
  @NonNull
  public final TextView actionSheetDescripMain;

  /** RecyclerView listing quality options. */
  @NonNull
  public final RecyclerView actionSheetList;

  /**
   * actionSheetBottom and actionSheetBottomText are held as separate fields; the constructor
   * stores each as given without checking how they relate in the hierarchy.
   */
  public QualitySelectActionSheetBinding(
      @NonNull FrameLayout root,
      @NonNull LinearLayout actionSheetBottom,
      @NonNull TextView actionSheetBottomText,
      @NonNull TextView actionSheetDescripMain,
      @NonNull RecyclerView actionSheetList) {
    this.root = root;
    this.actionSheetBottom = actionSheetBottom;
    this.actionSheetBottomText = actionSheetBottomText;
    this.actionSheetDescripMain = actionSheetDescripMain;
    this.actionSheetList = actionSheetList;
  }

  /** Returns the root view. */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  /** Inflates the quality_select_action_sheet layout. */
  @NonNull
  public static QualitySelectActionSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached; the parent, if any, only shapes the root's layout parameters
    // until the optional addView below.
    View root = inflater.inflate(LayoutIds.quality_select_action_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the inflated root, so getRoot on the returned binding gives the new
    // FrameLayout, not the parent.
    return bind(root);
  }

  /** Binds an existing view hierarchy to this binding. */
  @NonNull
  public static QualitySelectActionSheetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ResourceIds.action_sheet_bottom;
      LinearLayout actionSheetBottom = (LinearLayout) rootView.findViewById(id);
      if (actionSheetBottom == null) {
        break missingId;
      }
      id = ResourceIds.action_sheet_bottom_text;
      TextView actionSheetBottomText = (TextView) rootView.findViewById(id);
      if (actionSheetBottomText == null) {
        break missingId;
      }
      id = ResourceIds.action_sheet_descrip_main;
      TextView actionSheetDescripMain = (TextView) rootView.findViewById(id);
      if (actionSheetDescripMain == null) {
        break missingId;
      }
      id = ResourceIds.action_sheet_list;
      // action_sheet_list must be a RecyclerView. No adapter is set here, so the list shows no
      // options until a caller supplies one.
      RecyclerView actionSheetList = (RecyclerView) rootView.findViewById(id);
      if (actionSheetList == null) {
        break missingId;
      }

      // The root must be a FrameLayout; this cast is the only check of the root's type and runs
      // after all lookups succeed.
      return new QualitySelectActionSheetBinding((FrameLayout) rootView, actionSheetBottom,
          actionSheetBottomText, actionSheetDescripMain, actionSheetList);
    }
    // Example: if action_sheet_descrip_main is absent, the two bottom lookups succeed first and
    // the message reports action_sheet_descrip_main.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
