/*
 * Wraps a menu row whose ConstraintLayout root holds two guidelines, an icon and a label, giving
 * callers typed fields instead of repeated id lookups. bind searches the given root for the four
 * child views in a fixed order and stops at the first one that is absent. Otherwise it casts the
 * root and hands all five views to the constructor. The fields are final, so a binding reflects
 * only the hierarchy it was bound to.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import app.res.ResourceIds;

/**
 * Bindable view for a menu row (icon + label).
 */
public final class MenuItemBinding implements ViewBinding {
  /** Root layout for this binding. */
  @NonNull
  public final ConstraintLayout root;

  /** First guideline. */
  @NonNull
  public final Guideline guidelineFirst;

  /** Second guideline. */
  @NonNull
  public final Guideline guidelineSecond;

  /** Menu item icon. */
  @NonNull
  public final ImageView menuItemIcon;

  /** Menu label. */
  @NonNull
  public final TextView menuItemName;

  /**
   * All five views are stored as given; the constructor does no lookup or checking of its own.
   */
  public MenuItemBinding(
      @NonNull ConstraintLayout root,
      @NonNull Guideline guidelineFirst,
      @NonNull Guideline guidelineSecond,
      @NonNull ImageView menuItemIcon,
      @NonNull TextView menuItemName) {
    this.root = root;
    this.guidelineFirst = guidelineFirst;
    this.guidelineSecond = guidelineSecond;
    this.menuItemIcon = menuItemIcon;
    this.menuItemName = menuItemName;
  }

  /** Returns the root view. */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /** Binds an existing view instance. */
  @NonNull
  public static MenuItemBinding bind(@NonNull View rootView) {
    // Tracks the id of the current lookup so the failure path can report which view was absent.
    int id;
    missingId: {
      // Lookups run in field order, so if both guidelines are missing, only guideline_first is
      // reported, because the first break ends the search.
      id = ResourceIds.guideline_first;
      Guideline guidelineFirst = (Guideline) rootView.findViewById(id);
      if (guidelineFirst == null) {
        break missingId;
      }
      id = ResourceIds.guideline_second;
      Guideline guidelineSecond = (Guideline) rootView.findViewById(id);
      if (guidelineSecond == null) {
        break missingId;
      }
      id = ResourceIds.menu_item_icon;
      ImageView menuItemIcon = (ImageView) rootView.findViewById(id);
      if (menuItemIcon == null) {
        break missingId;
      }
      id = ResourceIds.menu_item_name;
      TextView menuItemName = (TextView) rootView.findViewById(id);
      if (menuItemName == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout; the cast happens only after every child lookup has
      // succeeded.
      return new MenuItemBinding((ConstraintLayout) rootView, guidelineFirst, guidelineSecond,
          menuItemIcon, menuItemName);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
