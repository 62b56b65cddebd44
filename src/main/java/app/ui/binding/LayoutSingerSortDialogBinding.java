/*
 * Inflates or binds a sort dialog under a LinearLayout root. It has two options, each a
 * RelativeLayout container holding a label and a selected-state image, plus a cancel text. inflate
 * creates the views and passes them to bind. bind looks up all seven children by id in a fixed
 * order and throws a NullPointerException naming the first one absent. Which option's image is
 * visible is not set here.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.res.LayoutIds;
import app.res.ResourceIds;
import androidx.viewbinding.ViewBinding;

public final class LayoutSingerSortDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView dialogSortCancel;

  @NonNull
  public final TextView hot;

  /**
   * Looked up separately from hot and hotSelected. bind does not check that those two sit inside
   * this container, only that each id exists somewhere under the root.
   */
  @NonNull
  public final RelativeLayout hotContainer;

  @NonNull
  public final ImageView hotSelected;

  @NonNull
  public final TextView last;

  @NonNull
  public final RelativeLayout lastContainer;

  @NonNull
  public final ImageView lastSelected;

  public LayoutSingerSortDialogBinding(@NonNull LinearLayout root,
      @NonNull TextView dialogSortCancel, @NonNull TextView hot,
      @NonNull RelativeLayout hotContainer, @NonNull ImageView hotSelected,
      @NonNull TextView last, @NonNull RelativeLayout lastContainer,
      @NonNull ImageView lastSelected) {
    this.root = root;
    this.dialogSortCancel = dialogSortCancel;
    this.hot = hot;
    this.hotContainer = hotContainer;
    this.hotSelected = hotSelected;
    this.last = last;
    this.lastContainer = lastContainer;
    this.lastSelected = lastSelected;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutSingerSortDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root. When attachToParent is true,
    // that root is then added to parent, which must be non-null.
    View root = inflater.inflate(LayoutIds.layout_singer_sort_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSingerSortDialogBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the resource that could not be found.
    int id;
    // Order matters only for the message: if both hot_selected and last are missing, the exception
    // names hot_selected, since it is checked first.
    missingId: {
      id = ResourceIds.dialog_sort_cancel;
      TextView dialogSortCancel = rootView.findViewById(id);
      if (dialogSortCancel == null) {
        break missingId;
      }

      id = ResourceIds.hot;
      TextView hot = rootView.findViewById(id);
      if (hot == null) {
        break missingId;
      }

      id = ResourceIds.hot_container;
      RelativeLayout hotContainer = rootView.findViewById(id);
      if (hotContainer == null) {
        break missingId;
      }

      id = ResourceIds.hot_selected;
      ImageView hotSelected = rootView.findViewById(id);
      if (hotSelected == null) {
        break missingId;
      }

      id = ResourceIds.last;
      TextView last = rootView.findViewById(id);
      if (last == null) {
        break missingId;
      }

      id = ResourceIds.last_container;
      RelativeLayout lastContainer = rootView.findViewById(id);
      if (lastContainer == null) {
        break missingId;
      }

      id = ResourceIds.last_selected;
      ImageView lastSelected = rootView.findViewById(id);
      if (lastSelected == null) {
        break missingId;
      }

      // The cast requires the dialog root to be a LinearLayout.
      return new LayoutSingerSortDialogBinding((LinearLayout) rootView, dialogSortCancel, hot,
          hotContainer, hotSelected, last, lastContainer, lastSelected);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
