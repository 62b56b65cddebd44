/*
 * Reads display and entitlement flags packed as bits in a song's action value, with each static
 * method testing one bit and one method showing or hiding a VIP badge in an ImageView. Most checks
 * first treat a negative action as carrying no flags, so an all-ones value such as -1 does not
 * report every bit; isHQGreen and isSQGreen skip that sign check. Methods that test song for null
 * return false on null. hasNoCopyRight, hasNotPublish, isHQGreen, isNewVipSong, isSQGreen,
 * shouldShowRingTone and showGray require a non-null song.
 */
package com.tencent.qqmusic.core.song;

import android.widget.ImageView;

import app.res.DrawableRes;

public class SongActionIcon
{
  /**
   * Masks are written in decimal here but inlined as hex literals below; for example,
   * ICON_WIPE_GRAY 2097152 is the 0x200000 tested in canWipeGray.
   */
  private static final int ICON_BIT_AD = 134217728;
  private static final int ICON_BIT_GRAY = 524288;
  private static final int ICON_BIT_LOCK_FREE = 268435456;
  private static final int ICON_BIT_SEND_FREE_VIP = 536870912;
  private static final int ICON_BIT_SUPER_GREEN_PLAY_HQ = 4;
  private static final int ICON_BIT_SUPER_GREEN_PLAY_SQ = 8;
  private static final int ICON_DIGITAL_ALBUM = 16777216;
  private static final int ICON_IS_NEW_VIP = 8192;
  private static final int ICON_LIMIT_FREE = 67108864;
  private static final int ICON_LONG_TRACK_VIP = 33554432;
  private static final int ICON_MONTH_PAY = 8388608;
  private static final int ICON_NOT_PUBLISH = 16384;
  private static final int ICON_OVER_SEA = 1048576;
  private static final int ICON_SHOW_RING_TONE = 131072;
  private static final int ICON_SHOW_VIP = 262144;
  private static final int ICON_SONG_HAS_COPYRIGHT = 1;
  private static final int ICON_WIPE_GRAY = 2097152;
  private static final int ICON_WUMIAN = 4194304;
  
  public static boolean canWipeGray(SongInfo song)
  {
    // With action 0x200001 both this method and hasNoCopyRight report true, since each method
    // isolates its own bit.
    return (song != null) && (song.getAction() >= 0) && ((song.getAction() & 0x200000) > 0);
  }
  
  public static void check4ShowVIP(SongInfo song, ImageView view)
  {
    // A null song leaves the view untouched; otherwise view must be non-null.
    if (song == null) {
      return;
    }
    if (!shouldShowVIP(song))
    {
      // 8 and 0 are the Android View.GONE and View.VISIBLE values, so a hidden badge also gives up
      // its layout space.
      view.setVisibility(8);
      return;
    }
    view.setImageResource(DrawableRes.vip);
    view.setVisibility(0);
  }
  
  public static boolean hasNoCopyRight(SongInfo song)
  {
    return (song.getAction() >= 0) && ((song.getAction() & 0x1) > 0);
  }
  
  public static boolean hasNotPublish(SongInfo song)
  {
    return (song.getAction() >= 0) && ((song.getAction() & 0x4000) > 0);
  }
  
  public static boolean isDigitalAlbum(SongInfo song)
  {
    return (song != null) && (song.getAction() >= 0) && ((song.getAction() & 0x1000000) > 0);
  }
  
  public static boolean isHQGreen(SongInfo song)
  {
    // There is no sign check here, so a negative action with bit 0x4 set still returns true.
    return (song.getAction() & 0x4) > 0;
  }
  
  public static boolean isLongAudioFreeVipAd(SongInfo song)
  {
    return (song != null) && (song.getAction() >= 0) && ((song.getAction() & 0x20000000) > 0);
  }
  
  public static boolean isLongAudioLockAd(SongInfo song)
  {
    return (song != null) && (song.getAction() >= 0) && ((song.getAction() & 0x10000000) > 0);
  }
  
  public static boolean isLongAudioMediaAd(SongInfo song)
  {
    return (song != null) && (song.getAction() >= 0) && ((song.getAction() & 0x8000000) > 0);
  }
  
  public static boolean isMonthPay(SongInfo song)
  {
    return (song != null) && (song.getAction() >= 0) && ((song.getAction() & 0x800000) > 0);
  }
  
  public static boolean isNewVipSong(SongInfo song)
  {
    return (song.getAction() >= 0) && ((song.getAction() & 0x2000) > 0);
  }
  
  public static boolean isOverSea(SongInfo song)
  {
    return (song != null) && (song.getAction() >= 0) && ((song.getAction() & 0x100000) > 0);
  }
  
  public static boolean isSQGreen(SongInfo song)
  {
    return (song.getAction() & 0x8) > 0;
  }
  
  public static boolean isWuMian(SongInfo song)
  {
    return (song != null) && (song.getAction() >= 0) && ((song.getAction() & 0x400000) > 0);
  }
  
  public static boolean shouldShowRingTone(SongInfo song)
  {
    return (song.getAction() >= 0) && ((song.getAction() & 0x20000) > 0);
  }
  
  public static boolean shouldShowVIP(SongInfo song)
  {
    boolean result = false;
    if (song != null)
    {
      // Checked before the mask so that a negative action yields false even when bit 0x40000 is
      // set.
      if (song.getAction() < 0) {
        return false;
      }
      if ((song.getAction() & 0x40000) > 0) {
        result = true;
      }
      return result;
    }
    return false;
  }
  
  public static boolean showGray(SongInfo song)
  {
    return (song.getAction() >= 0) && ((song.getAction() & 0x80000) > 0);
  }
  
  public static boolean showLimitFree(SongInfo song)
  {
    boolean result = false;
    if (song != null)
    {
      if (song.getAction() >= 0)
      {
        if ((song.getAction() & 0x4000000) > 0) {
          result = true;
        }
      }
    }
    return result;
  }
  
  public static boolean showLongTrackVip(SongInfo song)
  {
    boolean result = false;
    if (song != null)
    {
      if (song.getAction() >= 0)
      {
        if ((song.getAction() & 0x2000000) > 0) {
          result = true;
        }
      }
    }
    return result;
  }
}
