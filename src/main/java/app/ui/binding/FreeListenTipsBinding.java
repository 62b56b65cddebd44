/*
 * Holds typed references to the views of a free-listen tips row, each found by id beneath an
 * existing root view. The static bind method looks up the arrow image and the two text views under
 * the given root. It uses the root itself as both root and container, and returns a binding whose
 * fields never change afterward. If any lookup returns null, control leaves the labeled block and
 * an exception names the resource of the id that failed.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import app.res.ResourceIds;

/**
 * Bindable helper view for displaying free listening tips.
 */
public final class FreeListenTipsBinding implements ViewBinding {
  /** Root linear layout enclosing the tips row. */
  @NonNull
  public final LinearLayout root;

  /** Tips arrow. */
  @NonNull
  public final ImageView ivFreeListenTipsArrow;

  /** Root layout, same view as root. */
  @NonNull
  public final LinearLayout container;

  /** Left content text. */
  @NonNull
  public final TextView tvFreeListenLeftContent;

  /** Right content text. */
  @NonNull
  public final TextView tvFreeListenRightContent;

  /**
   * Takes views already resolved by bind; root and container are expected to be the same
   * LinearLayout instance.
   */
  public FreeListenTipsBinding(
      @NonNull LinearLayout root,
      @NonNull ImageView ivFreeListenTipsArrow,
      @NonNull LinearLayout container,
      @NonNull TextView tvFreeListenLeftContent,
      @NonNull TextView tvFreeListenRightContent) {
    this.root = root;
    this.ivFreeListenTipsArrow = ivFreeListenTipsArrow;
    this.container = container;
    this.tvFreeListenLeftContent = tvFreeListenLeftContent;
    this.tvFreeListenRightContent = tvFreeListenRightContent;
  }

  /** Returns the root view. */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /** Binds an existing view instance. */
  @NonNull
  public static FreeListenTipsBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so that, after a break, it still holds the id of
    // the lookup that failed and can be named in the exception.
    int id;
    missingId: {
      id = ResourceIds.iv_free_listen_tips_arrow;
      ImageView ivFreeListenTipsArrow = (ImageView) rootView.findViewById(id);
      if (ivFreeListenTipsArrow == null) {
        break missingId;
      }

      // The root itself serves as the container, so rootView must be a LinearLayout or this cast
      // throws ClassCastException before the remaining lookups run.
      LinearLayout container = (LinearLayout) rootView;
      id = ResourceIds.tv_free_listen_left_content;
      TextView tvFreeListenLeftContent = (TextView) rootView.findViewById(id);
      if (tvFreeListenLeftContent == null) {
        break missingId;
      }
      id = ResourceIds.tv_free_listen_right_content;
      TextView tvFreeListenRightContent = (TextView) rootView.findViewById(id);
      if (tvFreeListenRightContent == null) {
        break missingId;
      }

      return new FreeListenTipsBinding((LinearLayout) rootView, ivFreeListenTipsArrow, container,
          tvFreeListenLeftContent, tvFreeListenRightContent);
    }
    // Reached only through a break. For example, if the left text view is missing, id holds
    // tv_free_listen_left_content and that resource name is appended to the message.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
