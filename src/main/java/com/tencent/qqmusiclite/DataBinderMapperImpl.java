/*
 * Resolves data-binding classes for four video-player layouts. layoutIds turns a layout resource
 * id into a small local index, and getDataBinder switches on that index. It then requires the root
 * view's tag to be exactly "layout/<name>_0" before it builds the matching generated binding.
 * getLayoutId does the reverse lookup, from tag string to resource id. collectDependencies adds
 * the base-adapters mapper, so layouts this class does not know can be resolved there.
 */
package com.tencent.qqmusiclite;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.tencent.qqmusiclite.databinding.ActivityVideoPlayerBindingImpl;
import com.tencent.qqmusiclite.databinding.VideoPlayerRelativeSongItemBindingImpl;
import com.tencent.qqmusiclite.databinding.VideoPlayerRelativeVideoItemBindingImpl;
import com.tencent.qqmusiclite.databinding.VideoPlayerResolutionItemBindingImpl;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

import app.res.LayoutIds;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Indices start at 1 because SparseIntArray.get returns 0 for an unknown key, and getDataBinder treats
   * 0 as a layout not handled here.
   */
  private static final int LAYOUT_ACTIVITYVIDEOPLAYER = 1;

  private static final int LAYOUT_VIDEOPLAYERRELATIVESONGITEM = 2;

  private static final int LAYOUT_VIDEOPLAYERRELATIVEVIDEOITEM = 3;

  private static final int LAYOUT_VIDEOPLAYERRESOLUTIONITEM = 4;

  /**
   * Keyed by layout resource id, with values in 1..4. The static block fills it once, at class
   * load.
   */
  public static final SparseIntArray layoutIds;

  static {
    layoutIds = new SparseIntArray(4);
    layoutIds.put(LayoutIds.activity_video_player, LAYOUT_ACTIVITYVIDEOPLAYER);
    layoutIds.put(LayoutIds.video_player_relative_song_item, LAYOUT_VIDEOPLAYERRELATIVESONGITEM);
    layoutIds.put(LayoutIds.video_player_relative_video_item, LAYOUT_VIDEOPLAYERRELATIVEVIDEOITEM);
    layoutIds.put(LayoutIds.video_player_resolution_item, LAYOUT_VIDEOPLAYERRESOLUTIONITEM);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Chained mapper; a lookup that returns null here can still be served by this dependency.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // An id absent from layoutIds yields 0, which skips the switch and returns null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root has no tag fails hard with a RuntimeException instead of
      // returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYVIDEOPLAYER: {
          // The tag must match exactly. For example, "layout/activity_video_player_0" builds
          // ActivityVideoPlayerBindingImpl, while any other tag throws IllegalArgumentException
          // with the received value in the message.
          if("layout/activity_video_player_0".equals(tag)) {
            return new ActivityVideoPlayerBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_video_player is invalid. Received: " + tag);
        }
        case  LAYOUT_VIDEOPLAYERRELATIVESONGITEM: {
          if("layout/video_player_relative_song_item_0".equals(tag)) {
            return new VideoPlayerRelativeSongItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for video_player_relative_song_item is invalid. Received: " + tag);
        }
        case  LAYOUT_VIDEOPLAYERRELATIVEVIDEOITEM: {
          if("layout/video_player_relative_video_item_0".equals(tag)) {
            return new VideoPlayerRelativeVideoItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for video_player_relative_video_item is invalid. Received: " + tag);
        }
        case  LAYOUT_VIDEOPLAYERRESOLUTIONITEM: {
          if("layout/video_player_resolution_item_0".equals(tag)) {
            return new VideoPlayerResolutionItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for video_player_resolution_item is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // A null or empty array returns null before the lookup, so views[0] below is always present.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    // No case here builds a binding from several views. For a known layout, only the tag's
    // presence is checked, and the method then falls through to null.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same result as an unrecognised string.
    if (tag == null) {
      return 0;
    }
    // A string switch compares with equals; only the four exact tags map to resource ids.
    switch (tag) {
      case "layout/activity_video_player_0": return LayoutIds.activity_video_player;
      case "layout/video_player_relative_song_item_0": return LayoutIds.video_player_relative_song_item;
      case "layout/video_player_relative_video_item_0": return LayoutIds.video_player_relative_video_item;
      case "layout/video_player_resolution_item_0": return LayoutIds.video_player_resolution_item;
    }
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // No binding-variable ids are translated here, so every id gives null.
    return null;
  }
}
