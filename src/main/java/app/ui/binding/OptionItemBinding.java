/*
 * Binds an option row made of two icons, a text label and a selection image inside a
 * ConstraintLayout root. bind resolves each child by id beneath the supplied root, and the first
 * null result jumps past the return to an exception naming that id. When every lookup succeeds,
 * the root is cast and stored alongside the four children in final fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.res.ResourceIds;

/**
 * Bindable view for option rows.
 */
public final class OptionItemBinding implements ViewBinding {
  /** Root layout representing the option row. */
  @NonNull
  public final ConstraintLayout root;

  /** First icon. */
  @NonNull
  public final ImageView iconFirst;

  /** Second icon. */
  @NonNull
  public final ImageView iconSecond;

  /** Primary option label. */
  @NonNull
  public final TextView optionText;

  /** Selection image. */
  @NonNull
  public final ImageView selectImage;

  public OptionItemBinding(
      @NonNull ConstraintLayout root,
      @NonNull ImageView iconFirst,
      @NonNull ImageView iconSecond,
      @NonNull TextView optionText,
      @NonNull ImageView selectImage) {
    this.root = root;
    this.iconFirst = iconFirst;
    this.iconSecond = iconSecond;
    this.optionText = optionText;
    this.selectImage = selectImage;
  }

  /** Returns the root view. */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /** Binds an existing view instance. */
  @NonNull
  public static OptionItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findViewById searches the root and all its descendants, so a view with this id anywhere in
      // the subtree satisfies the lookup, not only a direct child.
      id = ResourceIds.icon_first;
      ImageView iconFirst = (ImageView) rootView.findViewById(id);
      if (iconFirst == null) {
        break missingId;
      }
      id = ResourceIds.icon_second;
      ImageView iconSecond = (ImageView) rootView.findViewById(id);
      if (iconSecond == null) {
        break missingId;
      }
      id = ResourceIds.option_text;
      TextView optionText = (TextView) rootView.findViewById(id);
      if (optionText == null) {
        break missingId;
      }
      // select_image is the last lookup; a null here still reports its name even though the three
      // earlier views were found.
      id = ResourceIds.select_image;
      ImageView selectImage = (ImageView) rootView.findViewById(id);
      if (selectImage == null) {
        break missingId;
      }

      // The root is cast only at this point, so a root of the wrong type surfaces as
      // ClassCastException rather than as the missing-view exception.
      return new OptionItemBinding((ConstraintLayout) rootView, iconFirst, iconSecond, optionText,
          selectImage);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
