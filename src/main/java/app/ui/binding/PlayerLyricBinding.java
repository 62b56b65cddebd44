/*
 * Gives typed access to the lyric page: a ConstraintLayout root holding margin guidelines, lyric
 * texts, a scrolling lyric view, a play control, and song and singer labels with their frame
 * containers. inflate builds the player_lyric_fragment layout and passes the new root to bind.
 * bind can also be called on a hierarchy inflated elsewhere. It performs ten lookups in sequence
 * and exits to a single exception as soon as one returns null, so a partial binding is never
 * built. The root is stored twice, as root and as rootLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import app.res.LayoutIds;
import app.res.ResourceIds;

import com.bribetro.ui.LineFeedAnimationLyricView;

/**
 * Bindable view for the lyric page layout.
 */
public final class PlayerLyricBinding implements ViewBinding {
  /** Root layout for the lyric page. */
  @NonNull
  public final ConstraintLayout root;

  /** Root layout, same view as root. */
  @NonNull
  public final ConstraintLayout rootLayout;

  /** Start margin guideline. */
  @NonNull
  public final Guideline lyricStartMarginGuideline;

  /** End margin guideline. */
  @NonNull
  public final Guideline lyricEndMarginGuideline;

  /** Special lyric text. */
  @NonNull
  public final TextView lyricSpecial;

  /** Lyric time label. */
  @NonNull
  public final TextView lyricTimeLabel;

  /** Lyric view used for rendering scrolling lyrics. */
  @NonNull
  public final LineFeedAnimationLyricView lyricView;

  /** Play control button. */
  @NonNull
  public final AppCompatImageView playControl;

  /** Singer name label. */
  @NonNull
  public final TextView singerName;

  /** Singer name container layout. */
  @NonNull
  public final FrameLayout singerNameContainer;

  /** Song name label. */
  @NonNull
  public final AppCompatTextView songName;

  /** Song name container layout. */
  @NonNull
  public final FrameLayout songNameContainer;

  /**
   * Parameter order differs from field declaration order and follows the order in which bind
   * resolves views. Several parameters share the type TextView or Guideline, so a swapped argument
   * still compiles but binds the wrong view.
   */
  public PlayerLyricBinding(
      @NonNull ConstraintLayout root,
      @NonNull TextView lyricTimeLabel,
      @NonNull AppCompatImageView playControl,
      @NonNull Guideline lyricEndMarginGuideline,
      @NonNull TextView lyricSpecial,
      @NonNull Guideline lyricStartMarginGuideline,
      @NonNull ConstraintLayout rootLayout,
      @NonNull LineFeedAnimationLyricView lyricView,
      @NonNull TextView singerName,
      @NonNull FrameLayout singerNameContainer,
      @NonNull AppCompatTextView songName,
      @NonNull FrameLayout songNameContainer) {
    this.root = root;
    this.lyricTimeLabel = lyricTimeLabel;
    this.playControl = playControl;
    this.lyricEndMarginGuideline = lyricEndMarginGuideline;
    this.lyricSpecial = lyricSpecial;
    this.lyricStartMarginGuideline = lyricStartMarginGuideline;
    this.rootLayout = rootLayout;
    this.lyricView = lyricView;
    this.singerName = singerName;
    this.singerNameContainer = singerNameContainer;
    this.songName = songName;
    this.songNameContainer = songNameContainer;
  }

  /** Returns the root view. */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /** Inflates the player_lyric_fragment layout. */
  @NonNull
  public static PlayerLyricBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets a given parent supply layout parameters for the
    // new root, while attaching stays a separate step below.
    View root = inflater.inflate(LayoutIds.player_lyric_fragment, parent, false);
    if (attachToParent) {
      // Adding the view by hand after inflation attaches it just as inflating with attachment
      // would. This way the inflater has returned the inflated root itself rather than the parent.
      parent.addView(root);
    }
    // Binding reuses the same lookup path as external callers, so an inflated layout missing a
    // required id fails here with the same exception.
    return bind(root);
  }

  /** Binds an existing view hierarchy to this binding. */
  @NonNull
  public static PlayerLyricBinding bind(@NonNull View rootView) {
    // Holds the id being looked up; after a break it names the absent view in the exception
    // message.
    int id;
    missingId: {
      id = ResourceIds.lyricTimeLabel;
      TextView lyricTimeLabel = (TextView) rootView.findViewById(id);
      if (lyricTimeLabel == null) {
        break missingId;
      }
      id = ResourceIds.play_control;
      AppCompatImageView playControl = (AppCompatImageView) rootView.findViewById(id);
      if (playControl == null) {
        break missingId;
      }
      id = ResourceIds.player_lyric_end_margin_guideline;
      Guideline lyricEndMarginGuideline = (Guideline) rootView.findViewById(id);
      if (lyricEndMarginGuideline == null) {
        break missingId;
      }
      id = ResourceIds.player_lyric_special;
      TextView lyricSpecial = (TextView) rootView.findViewById(id);
      if (lyricSpecial == null) {
        break missingId;
      }
      id = ResourceIds.player_lyric_start_margin_guideline;
      Guideline lyricStartMarginGuideline = (Guideline) rootView.findViewById(id);
      if (lyricStartMarginGuideline == null) {
        break missingId;
      }

      // The root doubles as rootLayout and is cast here in the middle of the lookups. A root that
      // is not a ConstraintLayout therefore throws ClassCastException before scroll_lyric is
      // searched.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;
      id = ResourceIds.scroll_lyric;
      // The cast assumes the view under scroll_lyric is a LineFeedAnimationLyricView; a view of
      // another type with this id throws ClassCastException instead of the missing-view exception.
      LineFeedAnimationLyricView lyricView = (LineFeedAnimationLyricView) rootView.findViewById(id);
      if (lyricView == null) {
        break missingId;
      }
      id = ResourceIds.singer_name;
      TextView singerName = (TextView) rootView.findViewById(id);
      if (singerName == null) {
        break missingId;
      }
      id = ResourceIds.singer_name_container;
      FrameLayout singerNameContainer = (FrameLayout) rootView.findViewById(id);
      if (singerNameContainer == null) {
        break missingId;
      }
      id = ResourceIds.song_name;
      // song_name must resolve to an AppCompatTextView specifically, not just any TextView like
      // singer_name.
      AppCompatTextView songName = (AppCompatTextView) rootView.findViewById(id);
      if (songName == null) {
        break missingId;
      }
      id = ResourceIds.song_name_container;
      FrameLayout songNameContainer = (FrameLayout) rootView.findViewById(id);
      if (songNameContainer == null) {
        break missingId;
      }

      return new PlayerLyricBinding((ConstraintLayout) rootView, lyricTimeLabel, playControl,
          lyricEndMarginGuideline, lyricSpecial, lyricStartMarginGuideline, rootLayout, lyricView,
          singerName, singerNameContainer, songName, songNameContainer);
    }
    // For example, if only singer_name_container is absent, the seven lookups before it succeed,
    // id then holds singer_name_container, and the message ends with that resource's name.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
