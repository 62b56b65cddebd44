/*
 * Binds a LinearLayout row with a play icon and a play label; the root is reachable both as root
 * and as container. inflate creates search_play_song_layout and passes it to bind. bind finds the
 * two children and throws if either is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.res.LayoutIds;
import app.res.ResourceIds;

/**
 * Bindable view for the search result play button row.
 */
public final class SearchPlaySongBinding implements ViewBinding {
  /** Root layout representing the row container. */
  @NonNull
  public final LinearLayout root;

  /** Play icon. */
  @NonNull
  public final ImageView searchPlaySongIv;

  /** Container for the play icon and label (same as root). */
  @NonNull
  public final LinearLayout container;

  /** Play label. */
  @NonNull
  public final TextView searchPlaySongTv;

  /**
   * root and container are expected to be the same LinearLayout; bind passes the one rootView for
   * both.
   */
  public SearchPlaySongBinding(
      @NonNull LinearLayout root,
      @NonNull ImageView searchPlaySongIv,
      @NonNull LinearLayout container,
      @NonNull TextView searchPlaySongTv) {
    this.root = root;
    this.searchPlaySongIv = searchPlaySongIv;
    this.container = container;
    this.searchPlaySongTv = searchPlaySongTv;
  }

  /** Returns the root view. */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /** Inflates the search_play_song_layout. */
  @NonNull
  public static SearchPlaySongBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout parameters here; attaching is handled separately, so the view
    // bound is always the inflated row.
    View root = inflater.inflate(LayoutIds.search_play_song_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Binds an existing view hierarchy to this binding. */
  @NonNull
  public static SearchPlaySongBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ResourceIds.search_play_song_iv;
      ImageView searchPlaySongIv = (ImageView) rootView.findViewById(id);
      if (searchPlaySongIv == null) {
        break missingId;
      }

      // The container cast occurs between the two lookups. A root that is not a LinearLayout
      // throws ClassCastException even when search_play_song_iv was found, before
      // search_play_song_tv is searched.
      LinearLayout container = (LinearLayout) rootView;
      id = ResourceIds.search_play_song_tv;
      TextView searchPlaySongTv = (TextView) rootView.findViewById(id);
      if (searchPlaySongTv == null) {
        break missingId;
      }

      return new SearchPlaySongBinding((LinearLayout) rootView, searchPlaySongIv, container,
          searchPlaySongTv);
    }
    // Example: if search_play_song_tv is missing, id still holds that value at the break and its
    // resource name is reported.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
