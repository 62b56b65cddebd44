/*
 * Binds the radio guide page: a title, two images and a confirm text under a ConstraintLayout
 * root. inflate builds radio_guide_page and passes it to bind. bind either returns all five views
 * in final fields or throws for the first id it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.res.LayoutIds;
import app.res.ResourceIds;

/**
 * Bindable view for the radio guide page.
 */
public final class RadioGuidePageBinding implements ViewBinding {
  /** Root view for the guide page. */
  @NonNull
  public final ConstraintLayout root;

  /** Confirm button of the guide. */
  @NonNull
  public final TextView radioGuideConfirm;

  /** Favor image. */
  @NonNull
  public final ImageView radioGuideFavor;

  /** Sick image. */
  @NonNull
  public final ImageView radioGuideSick;

  /** Guide title. */
  @NonNull
  public final TextView radioGuideTitle;

  /**
   * Two ImageView and two TextView parameters share types, so arguments must be passed in declared
   * order; bind passes them in lookup order, which matches.
   */
  public RadioGuidePageBinding(
      @NonNull ConstraintLayout root,
      @NonNull TextView radioGuideConfirm,
      @NonNull ImageView radioGuideFavor,
      @NonNull ImageView radioGuideSick,
      @NonNull TextView radioGuideTitle) {
    this.root = root;
    this.radioGuideConfirm = radioGuideConfirm;
    this.radioGuideFavor = radioGuideFavor;
    this.radioGuideSick = radioGuideSick;
    this.radioGuideTitle = radioGuideTitle;
  }

  /** Returns the root view. */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /** Inflates the radio_guide_page layout. */
  @NonNull
  public static RadioGuidePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left out of inflation and done below, so the inflater returns the page root
    // itself.
    View root = inflater.inflate(LayoutIds.radio_guide_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The returned binding holds the page root whether or not it was attached.
    return bind(root);
  }

  /** Binds an existing view hierarchy to this binding. */
  @NonNull
  public static RadioGuidePageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups start with radio_guide_confirm; only the first absent id in this order is
      // reported.
      id = ResourceIds.radio_guide_confirm;
      TextView radioGuideConfirm = (TextView) rootView.findViewById(id);
      if (radioGuideConfirm == null) {
        break missingId;
      }
      id = ResourceIds.radio_guide_favor;
      ImageView radioGuideFavor = (ImageView) rootView.findViewById(id);
      if (radioGuideFavor == null) {
        break missingId;
      }
      id = ResourceIds.radio_guide_sick;
      ImageView radioGuideSick = (ImageView) rootView.findViewById(id);
      if (radioGuideSick == null) {
        break missingId;
      }
      id = ResourceIds.radio_guide_title;
      TextView radioGuideTitle = (TextView) rootView.findViewById(id);
      if (radioGuideTitle == null) {
        break missingId;
      }

      // Casting after the lookups means a root that is not a ConstraintLayout fails with
      // ClassCastException only when every child was found.
      return new RadioGuidePageBinding((ConstraintLayout) rootView, radioGuideConfirm, radioGuideFavor,
          radioGuideSick, radioGuideTitle);
    }
    // The message is built from getResourceName of the failing id, for example radio_guide_sick
    // when only that image is missing.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
