/*
 * Inflates or binds the search page layout, exposing its containers, loading views, history view,
 * smart-suggestion list and result fragment container as fields. Two children are include blocks,
 * so bind wraps them in SearchBarBinding and SearchHotWordBinding, whose own bind methods check
 * their inner views. bind walks the ids in a fixed order and breaks at the first one absent, so
 * the thrown NullPointerException names that resource. A failure inside a nested bind escapes with
 * the nested id instead. rootLayout is not looked up, because it is the root LinearLayout itself.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentContainerView;

import com.tencent.qqmusiclite.fragment.search.view.SearchHistoryView;

import app.res.LayoutIds;
import app.res.ResourceIds;
import androidx.viewbinding.ViewBinding;

public final class FragmentSearchLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  /**
   * A binding for the included search bar rather than a view; its getRoot returns the
   * ConstraintLayout found under common_top_bar_with_search.
   */
  @NonNull
  public final SearchBarBinding commonTopBar;

  @NonNull
  public final FrameLayout flSearchPageContent;

  @NonNull
  public final FragmentContainerView fragmentSearchResult;

  /**
   * Nested binding over the view found under include_hot_word; its own hotWordLayout is that same
   * view.
   */
  @NonNull
  public final SearchHotWordBinding includeHotWord;

  @NonNull
  public final LinearLayout llRecommendContent;

  /**
   * Same object as root, since bind assigns both from rootView.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView loadingText;

  @NonNull
  public final LinearLayout onlineSearchLoading;

  @NonNull
  public final FrameLayout onlineSearchSmartLayout;

  @NonNull
  public final NestedScrollView scrollViewRecommendContent;

  @NonNull
  public final SearchHistoryView searchHistoryContainer;

  @NonNull
  public final ProgressBar smartLoadingView;

  @NonNull
  public final ListView smartMusicList;

  public FragmentSearchLayoutBinding(@NonNull LinearLayout root,
      @NonNull SearchBarBinding commonTopBar, @NonNull FrameLayout flSearchPageContent,
      @NonNull FragmentContainerView fragmentSearchResult,
      @NonNull SearchHotWordBinding includeHotWord, @NonNull LinearLayout llRecommendContent,
      @NonNull LinearLayout rootLayout, @NonNull TextView loadingText,
      @NonNull LinearLayout onlineSearchLoading, @NonNull FrameLayout onlineSearchSmartLayout,
      @NonNull NestedScrollView scrollViewRecommendContent,
      @NonNull SearchHistoryView searchHistoryContainer, @NonNull ProgressBar smartLoadingView,
      @NonNull ListView smartMusicList) {
    this.root = root;
    this.commonTopBar = commonTopBar;
    this.flSearchPageContent = flSearchPageContent;
    this.fragmentSearchResult = fragmentSearchResult;
    this.includeHotWord = includeHotWord;
    this.llRecommendContent = llRecommendContent;
    this.rootLayout = rootLayout;
    this.loadingText = loadingText;
    this.onlineSearchLoading = onlineSearchLoading;
    this.onlineSearchSmartLayout = onlineSearchSmartLayout;
    this.scrollViewRecommendContent = scrollViewRecommendContent;
    this.searchHistoryContainer = searchHistoryContainer;
    this.smartLoadingView = smartLoadingView;
    this.smartMusicList = smartMusicList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentSearchLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout root instead of parent, so bind receives
    // the right view. A true attachToParent then calls addView and needs a non-null parent.
    View root = inflater.inflate(LayoutIds.fragment_search_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchLayoutBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the resource that could not be found.
    int id;
    missingId: {
      id = ResourceIds.common_top_bar_with_search;
      // Looked up as a plain View because it only serves as the root passed to
      // SearchBarBinding.bind below.
      View commonTopBar = rootView.findViewById(id);
      if (commonTopBar == null) {
        break missingId;
      }
      // SearchBarBinding.bind throws its own NullPointerException if a search bar child such as
      // et_searchbar is absent. It throws a ClassCastException if the included root is not a
      // ConstraintLayout. Neither is caught here, so the checks after this step do not run.
      SearchBarBinding binding_commonTopBar = SearchBarBinding.bind(commonTopBar);

      id = ResourceIds.fl_search_page_content;
      FrameLayout flSearchPageContent = rootView.findViewById(id);
      if (flSearchPageContent == null) {
        break missingId;
      }

      id = ResourceIds.fragment_search_result;
      FragmentContainerView fragmentSearchResult = rootView.findViewById(id);
      if (fragmentSearchResult == null) {
        break missingId;
      }

      id = ResourceIds.include_hot_word;
      View includeHotWord = rootView.findViewById(id);
      if (includeHotWord == null) {
        break missingId;
      }
      // SearchHotWordBinding.bind casts includeHotWord to LinearLayout and requires
      // rv_search_hot_word inside it; a missing list makes that call throw, naming
      // rv_search_hot_word.
      SearchHotWordBinding binding_includeHotWord = SearchHotWordBinding.bind(includeHotWord);

      id = ResourceIds.ll_recommend_content;
      LinearLayout llRecommendContent = rootView.findViewById(id);
      if (llRecommendContent == null) {
        break missingId;
      }

      // This step cannot break, since no lookup occurs. The root must be a LinearLayout, or this
      // cast throws before the remaining ids are checked.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = ResourceIds.loading_text;
      TextView loadingText = rootView.findViewById(id);
      if (loadingText == null) {
        break missingId;
      }

      id = ResourceIds.online_search_loading;
      LinearLayout onlineSearchLoading = rootView.findViewById(id);
      if (onlineSearchLoading == null) {
        break missingId;
      }

      id = ResourceIds.online_search_smart_layout;
      FrameLayout onlineSearchSmartLayout = rootView.findViewById(id);
      if (onlineSearchSmartLayout == null) {
        break missingId;
      }

      id = ResourceIds.scroll_view_recommend_content;
      NestedScrollView scrollViewRecommendContent = rootView.findViewById(id);
      if (scrollViewRecommendContent == null) {
        break missingId;
      }

      id = ResourceIds.search_history_container;
      SearchHistoryView searchHistoryContainer = rootView.findViewById(id);
      if (searchHistoryContainer == null) {
        break missingId;
      }

      id = ResourceIds.smart_loading_view;
      ProgressBar smartLoadingView = rootView.findViewById(id);
      if (smartLoadingView == null) {
        break missingId;
      }

      id = ResourceIds.smart_musicList;
      ListView smartMusicList = rootView.findViewById(id);
      if (smartMusicList == null) {
        break missingId;
      }

      return new FragmentSearchLayoutBinding((LinearLayout) rootView, binding_commonTopBar,
          flSearchPageContent, fragmentSearchResult, binding_includeHotWord, llRecommendContent,
          rootLayout, loadingText, onlineSearchLoading, onlineSearchSmartLayout,
          scrollViewRecommendContent, searchHistoryContainer, smartLoadingView, smartMusicList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
