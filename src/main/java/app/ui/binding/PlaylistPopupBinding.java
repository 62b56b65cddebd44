/*
 * Gives typed access to the playlist popup: a title, a top layout, a clear-all image, a ListView,
 * two dividers, a frame container and a bottom text, all under a ConstraintLayout root. inflate
 * builds player_popup_playlist_normal_layout and hands its root to bind. bind looks up eight
 * children in order and either returns a complete binding or throws for the first child that is
 * absent. The binding holds only the ListView itself, not any rows inside it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.res.LayoutIds;
import app.res.ResourceIds;

/**
 * Bindable view for the playlist popup container.
 */
public final class PlaylistPopupBinding implements ViewBinding {
  /** Root view for this binding. */
  @NonNull
  public final ConstraintLayout root;

  /** Divider view. */
  @NonNull
  public final View dividerView;

  /** Bottom divider view. */
  @NonNull
  public final View dividerViewBottom;

  /** Container frame layout. */
  @NonNull
  public final FrameLayout flContainer;

  /** Clear-all action image view. */
  @NonNull
  public final ImageView playlistClearAll;

  /** List view that holds playlist rows. */
  @NonNull
  public final ListView playlist;

  /** Playlist title. */
  @NonNull
  public final TextView playlistNormalTitle;

  /** Bottom text of the playlist. */
  @NonNull
  public final TextView playlistBottom;

  /** Top layout of the playlist. */
  @NonNull
  public final LinearLayout playlistTopLayout;

  /**
   * Every field is filled from the parameter of the same name. dividerView and dividerViewBottom
   * are typed as plain View, so any view type under those ids is accepted.
   */
  public PlaylistPopupBinding(
      @NonNull ConstraintLayout root,
      @NonNull View dividerView,
      @NonNull View dividerViewBottom,
      @NonNull FrameLayout flContainer,
      @NonNull ImageView playlistClearAll,
      @NonNull ListView playlist,
      @NonNull TextView playlistNormalTitle,
      @NonNull TextView playlistBottom,
      @NonNull LinearLayout playlistTopLayout) {
    this.root = root;
    this.dividerView = dividerView;
    this.dividerViewBottom = dividerViewBottom;
    this.flContainer = flContainer;
    this.playlistClearAll = playlistClearAll;
    this.playlist = playlist;
    this.playlistNormalTitle = playlistNormalTitle;
    this.playlistBottom = playlistBottom;
    this.playlistTopLayout = playlistTopLayout;
  }

  /** Returns the root view. */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /** Inflates the player_popup_playlist_normal_layout layout. */
  @NonNull
  public static PlaylistPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; a given parent only shapes the root's layout parameters.
    View root = inflater.inflate(LayoutIds.player_popup_playlist_normal_layout, parent, false);
    if (attachToParent) {
      // The root is added only on request, and bind below still receives the inflated root rather
      // than the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /** Binds an existing view hierarchy to this binding. */
  @NonNull
  public static PlaylistPopupBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ResourceIds.divider_view;
      // No cast is applied to the divider lookups, so their only requirement is that a view with
      // the id exists.
      View dividerView = rootView.findViewById(id);
      if (dividerView == null) {
        break missingId;
      }
      id = ResourceIds.divider_view_bottom;
      View dividerViewBottom = rootView.findViewById(id);
      if (dividerViewBottom == null) {
        break missingId;
      }
      id = ResourceIds.fl_container;
      FrameLayout flContainer = (FrameLayout) rootView.findViewById(id);
      if (flContainer == null) {
        break missingId;
      }
      id = ResourceIds.player_playlist_clear_all;
      ImageView playlistClearAll = (ImageView) rootView.findViewById(id);
      if (playlistClearAll == null) {
        break missingId;
      }
      id = ResourceIds.player_popup_playlist;
      // player_popup_playlist must resolve to a ListView, or this cast throws ClassCastException
      // rather than the missing-view exception.
      ListView playlist = (ListView) rootView.findViewById(id);
      if (playlist == null) {
        break missingId;
      }
      id = ResourceIds.player_popup_playlist_normal_title;
      TextView playlistNormalTitle = (TextView) rootView.findViewById(id);
      if (playlistNormalTitle == null) {
        break missingId;
      }
      id = ResourceIds.playlist_bottom;
      TextView playlistBottom = (TextView) rootView.findViewById(id);
      if (playlistBottom == null) {
        break missingId;
      }
      id = ResourceIds.playlist_top_layout;
      LinearLayout playlistTopLayout = (LinearLayout) rootView.findViewById(id);
      if (playlistTopLayout == null) {
        break missingId;
      }

      // The root is cast only after all eight lookups succeed, so a root that is not a
      // ConstraintLayout is reported as ClassCastException at this point.
      return new PlaylistPopupBinding((ConstraintLayout) rootView, dividerView, dividerViewBottom,
          flContainer, playlistClearAll, playlist, playlistNormalTitle, playlistBottom,
          playlistTopLayout);
    }
    // For example, if divider_view_bottom is missing while divider_view is present, id already
    // holds divider_view_bottom when the break occurs, and that name is reported.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
