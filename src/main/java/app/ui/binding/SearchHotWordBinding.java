/*
 * Binds an included hot-word block, a LinearLayout root holding a RecyclerView, for use by
 * FragmentSearchLayoutBinding. Only the list is looked up. hotWordLayout is the root itself, so it
 * and root are the same object.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ResourceIds;
import androidx.viewbinding.ViewBinding;

public final class SearchHotWordBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final LinearLayout hotWordLayout;

  @NonNull
  public final RecyclerView rvSearchHotWord;

  public SearchHotWordBinding(@NonNull LinearLayout root, @NonNull LinearLayout hotWordLayout,
      @NonNull RecyclerView rvSearchHotWord) {
    this.root = root;
    this.hotWordLayout = hotWordLayout;
    this.rvSearchHotWord = rvSearchHotWord;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static SearchHotWordBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the resource that could not be found.
    int id;
    missingId: {
      // This cast needs no lookup and cannot break. A root that is not a LinearLayout throws
      // ClassCastException here, before the list is checked.
      LinearLayout hotWordLayout = (LinearLayout) rootView;

      id = ResourceIds.rv_search_hot_word;
      RecyclerView rvSearchHotWord = rootView.findViewById(id);
      // rv_search_hot_word is the only id this bind can report as missing.
      if (rvSearchHotWord == null) {
        break missingId;
      }

      return new SearchHotWordBinding((LinearLayout) rootView, hotWordLayout, rvSearchHotWord);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
