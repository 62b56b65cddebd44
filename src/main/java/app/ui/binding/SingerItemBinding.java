/*
 * Binds a singer item whose ConstraintLayout root holds left and right guidelines, an image and a
 * name label. bind is the only factory here and expects a view hierarchy that already exists. It
 * resolves the four children in order and throws naming the first absent id; otherwise it returns
 * a binding with final fields.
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
 * Bindable view for a singer entry.
 */
public final class SingerItemBinding implements ViewBinding {
  /** Root layout for the singer row/card. */
  @NonNull
  public final ConstraintLayout root;

  /** Left guideline. */
  @NonNull
  public final Guideline guidelineLeft;

  /** Right guideline. */
  @NonNull
  public final Guideline guidelineRight;

  /** Singer image. */
  @NonNull
  public final ImageView singerImage;

  /** Singer name label. */
  @NonNull
  public final TextView singerName;

  /**
   * Guidelines come before the image and name in both the constructor and bind; the two Guideline
   * parameters share a type, so swapping them compiles but binds the wrong sides.
   */
  public SingerItemBinding(
      @NonNull ConstraintLayout root,
      @NonNull Guideline guidelineLeft,
      @NonNull Guideline guidelineRight,
      @NonNull ImageView singerImage,
      @NonNull TextView singerName) {
    this.root = root;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.singerImage = singerImage;
    this.singerName = singerName;
  }

  /** Returns the root view. */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /** Binds an existing view instance. */
  @NonNull
  public static SingerItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findViewById searches the whole subtree of rootView, so the guidelines need not be direct
      // children.
      id = ResourceIds.guideline_left;
      Guideline guidelineLeft = (Guideline) rootView.findViewById(id);
      if (guidelineLeft == null) {
        break missingId;
      }
      id = ResourceIds.guideline_right;
      Guideline guidelineRight = (Guideline) rootView.findViewById(id);
      if (guidelineRight == null) {
        break missingId;
      }
      id = ResourceIds.singer_image;
      ImageView singerImage = (ImageView) rootView.findViewById(id);
      if (singerImage == null) {
        break missingId;
      }
      // singer_name is the final lookup, so its absence is reported even when the guidelines and
      // image were found.
      id = ResourceIds.singer_name;
      TextView singerName = (TextView) rootView.findViewById(id);
      if (singerName == null) {
        break missingId;
      }

      // The root cast happens last, so a root of another type passes all lookups but fails here
      // with ClassCastException.
      return new SingerItemBinding((ConstraintLayout) rootView, guidelineLeft, guidelineRight,
          singerImage, singerName);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
