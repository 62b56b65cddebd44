/*
 * Wraps one row of the popup playlist: status icons for playing, high quality and VIP, singer and
 * song labels, a delete button and an inner linear layout, all under a ConstraintLayout root.
 * inflate creates the player_popup_playlist_normal_item layout and passes it to bind, and bind can
 * also be handed a row view built elsewhere. bind fills the fields only if all seven child lookups
 * succeed; otherwise it throws, naming the first absent id. The root is stored both as root and as
 * container.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.res.LayoutIds;
import app.res.ResourceIds;

/**
 * Bindable view for a playlist item row.
 */
public final class PlaylistNormalItemBinding implements ViewBinding {
  /** Root view for this binding. */
  @NonNull
  public final ConstraintLayout root;

  /** Root layout, same view as root. */
  @NonNull
  public final ConstraintLayout container;

  /** Icon shown for the playing row. */
  @NonNull
  public final ImageView isPlayingIcon;

  /** High-quality flag. */
  @NonNull
  public final ImageView isSongHqFlag;

  /** Inner linear layout of the row. */
  @NonNull
  public final LinearLayout contentLayout;

  /** Delete button. */
  @NonNull
  public final ImageView playlistItemDelete;

  /** Singer name label. */
  @NonNull
  public final TextView singerNameText;

  /** Song title label. */
  @NonNull
  public final TextView songNameText;

  /** VIP indicator icon. */
  @NonNull
  public final ImageView vipFlag;

  /**
   * Parameters follow lookup order, with container placed after playlistItemDelete. Several
   * ImageView and TextView parameters share a type, so a swapped argument compiles but binds the
   * wrong view.
   */
  public PlaylistNormalItemBinding(
      @NonNull ConstraintLayout root,
      @NonNull ImageView isPlayingIcon,
      @NonNull ImageView isSongHqFlag,
      @NonNull LinearLayout contentLayout,
      @NonNull ImageView playlistItemDelete,
      @NonNull ConstraintLayout container,
      @NonNull TextView singerNameText,
      @NonNull TextView songNameText,
      @NonNull ImageView vipFlag) {
    this.root = root;
    this.isPlayingIcon = isPlayingIcon;
    this.isSongHqFlag = isSongHqFlag;
    this.contentLayout = contentLayout;
    this.playlistItemDelete = playlistItemDelete;
    this.container = container;
    this.singerNameText = singerNameText;
    this.songNameText = songNameText;
    this.vipFlag = vipFlag;
  }

  /** Returns the root view. */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /** Inflates the player_popup_playlist_normal_item layout. */
  @NonNull
  public static PlaylistNormalItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is inflated detached, with the parent used only for layout parameters; it is added
    // to the parent only when attachToParent is true.
    View root = inflater.inflate(LayoutIds.player_popup_playlist_normal_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The result wraps the inflated row, not the parent, whichever value attachToParent has.
    return bind(root);
  }

  /** Binds an existing view hierarchy to this binding. */
  @NonNull
  public static PlaylistNormalItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ResourceIds.is_playing_icon_image_view;
      ImageView isPlayingIcon = (ImageView) rootView.findViewById(id);
      if (isPlayingIcon == null) {
        break missingId;
      }
      id = ResourceIds.is_song_hq_flag;
      ImageView isSongHqFlag = (ImageView) rootView.findViewById(id);
      if (isSongHqFlag == null) {
        break missingId;
      }
      // The view found under linearLayout must be a LinearLayout, or the cast throws
      // ClassCastException.
      id = ResourceIds.linearLayout;
      LinearLayout contentLayout = (LinearLayout) rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }
      id = ResourceIds.playlist_item_delete;
      ImageView playlistItemDelete = (ImageView) rootView.findViewById(id);
      if (playlistItemDelete == null) {
        break missingId;
      }

      // Casting the root here, between lookups, means a root of the wrong type fails before
      // singer_name_text_view is searched; the same object is later passed again as root.
      ConstraintLayout container = (ConstraintLayout) rootView;
      id = ResourceIds.singer_name_text_view;
      TextView singerNameText = (TextView) rootView.findViewById(id);
      if (singerNameText == null) {
        break missingId;
      }
      id = ResourceIds.song_name_text_view;
      TextView songNameText = (TextView) rootView.findViewById(id);
      if (songNameText == null) {
        break missingId;
      }
      id = ResourceIds.vip_flag;
      ImageView vipFlag = (ImageView) rootView.findViewById(id);
      if (vipFlag == null) {
        break missingId;
      }

      return new PlaylistNormalItemBinding((ConstraintLayout) rootView, isPlayingIcon, isSongHqFlag,
          contentLayout, playlistItemDelete, container, singerNameText, songNameText, vipFlag);
    }
    // Example: with only vip_flag missing, the six earlier lookups pass and the exception reports
    // vip_flag, the last id assigned.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
