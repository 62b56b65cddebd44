/*
 * Inflates or binds the search result layout: a ConstraintLayout root with a top shadow image, a
 * TabLayout and a ViewPager2 for result pages. bind resolves the three children by id in order and
 * throws a NullPointerException naming the first one absent, so a returned binding has every field
 * present.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import app.res.LayoutIds;
import app.res.ResourceIds;
import androidx.viewbinding.ViewBinding;

public final class FragmentSearchResultBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageView searchItemTopShadow;

  @NonNull
  public final TabLayout tabLayoutSearchResult;

  @NonNull
  public final ViewPager2 viewPagerSearchResult;

  public FragmentSearchResultBinding(@NonNull ConstraintLayout root,
      @NonNull ImageView searchItemTopShadow, @NonNull TabLayout tabLayoutSearchResult,
      @NonNull ViewPager2 viewPagerSearchResult) {
    this.root = root;
    this.searchItemTopShadow = searchItemTopShadow;
    this.tabLayoutSearchResult = tabLayoutSearchResult;
    this.viewPagerSearchResult = viewPagerSearchResult;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is LayoutIds.fragment_search_result, which shares its name with the ResourceIds
    // id that FragmentSearchLayoutBinding uses for its FragmentContainerView. The two come from
    // separate id classes.
    View root = inflater.inflate(LayoutIds.fragment_search_result, parent, false);
    // The root is added by hand, and only when attachToParent is true, after inflating with
    // attachToRoot false. That order keeps inflate returning the layout root rather than parent,
    // and parent must then be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchResultBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the resource that could not be found.
    int id;
    // id is updated before each lookup. So if the tab layout is absent, the break leaves id as
    // ResourceIds.tab_layout_search_result and the pager is never looked up.
    missingId: {
      id = ResourceIds.search_item_top_shadow;
      ImageView searchItemTopShadow = rootView.findViewById(id);
      if (searchItemTopShadow == null) {
        break missingId;
      }

      id = ResourceIds.tab_layout_search_result;
      TabLayout tabLayoutSearchResult = rootView.findViewById(id);
      if (tabLayoutSearchResult == null) {
        break missingId;
      }

      id = ResourceIds.view_pager_search_result;
      ViewPager2 viewPagerSearchResult = rootView.findViewById(id);
      if (viewPagerSearchResult == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout.
      return new FragmentSearchResultBinding((ConstraintLayout) rootView, searchItemTopShadow,
          tabLayoutSearchResult, viewPagerSearchResult);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
