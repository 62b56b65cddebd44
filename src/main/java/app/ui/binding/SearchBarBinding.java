/*
 * Binds an already inflated search bar and keeps a field for each of its views. The
 * ConstraintLayout root holds a magnifier icon, an edit text, a clear button, a cancel text and an
 * inner LinearLayout. There is no inflate method; FragmentSearchLayoutBinding calls bind on the
 * included bar. bind looks up the five children in order and throws a NullPointerException naming
 * the first absent id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.qqmusic.ui.PasteObservableEditText;

import app.res.ResourceIds;
import androidx.viewbinding.ViewBinding;

public final class SearchBarBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageView editMagnifier;

  @NonNull
  public final PasteObservableEditText etSearchbar;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final ImageView searchEditTextClearButton;

  @NonNull
  public final TextView tvCancel;

  public SearchBarBinding(@NonNull ConstraintLayout root, @NonNull ImageView editMagnifier,
      @NonNull PasteObservableEditText etSearchbar, @NonNull LinearLayout linearLayout2,
      @NonNull ImageView searchEditTextClearButton, @NonNull TextView tvCancel) {
    this.root = root;
    this.editMagnifier = editMagnifier;
    this.etSearchbar = etSearchbar;
    this.linearLayout2 = linearLayout2;
    this.searchEditTextClearButton = searchEditTextClearButton;
    this.tvCancel = tvCancel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static SearchBarBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the resource that could not be found.
    int id;
    // When the clear button is absent, id is ResourceIds.search_edit_text_clear_button at the
    // break, so the message names it and tv_cancel is never looked up.
    missingId: {
      id = ResourceIds.edit_magnifier;
      ImageView editMagnifier = rootView.findViewById(id);
      if (editMagnifier == null) {
        break missingId;
      }

      id = ResourceIds.et_searchbar;
      // findViewById is generic. If the view under et_searchbar is not a PasteObservableEditText,
      // this assignment throws ClassCastException rather than breaking.
      PasteObservableEditText etSearchbar = rootView.findViewById(id);
      if (etSearchbar == null) {
        break missingId;
      }

      id = ResourceIds.linearLayout2;
      LinearLayout linearLayout2 = rootView.findViewById(id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = ResourceIds.search_edit_text_clear_button;
      ImageView searchEditTextClearButton = rootView.findViewById(id);
      if (searchEditTextClearButton == null) {
        break missingId;
      }

      id = ResourceIds.tv_cancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or the cast throws.
      return new SearchBarBinding((ConstraintLayout) rootView, editMagnifier, etSearchbar,
          linearLayout2, searchEditTextClearButton, tvCancel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
