/*
 * Decodes a song's switch bitfield into separate permissions for playing, downloading, caching,
 * sharing and other actions. Every public check passes its own single-bit mask to isSwitchEnable,
 * which also requires bit 0, so clearing bit 0 disables every permission at once. No public method
 * tests bit 0 alone, so a value of 1 reports false everywhere.
 */
package com.tencent.qqmusic.core.song;

public class SongSwitch
{
  /**
   * Masks are inlined as decimal literals in the methods below; for example, the 16777216 in
   * canBuySong is SONG_SWITCH_SHOW_BUY_SINGLE.
   */
  private static final int SONG_SWITCH_BACKGROUND = 1024;
  private static final int SONG_SWITCH_CACHE_DTS = 8388608;
  private static final int SONG_SWITCH_CACHE_HQ = 2097152;
  private static final int SONG_SWITCH_CACHE_NORMAL = 1048576;
  private static final int SONG_SWITCH_CACHE_SQ = 4194304;
  private static final int SONG_SWITCH_DOWNLOAD_HQ = 32;
  private static final int SONG_SWITCH_DOWNLOAD_HR = 33554432;
  private static final int SONG_SWITCH_DOWNLOAD_NORMAL = 16;
  private static final int SONG_SWITCH_DOWNLOAD_SQ = 64;
  private static final int SONG_SWITCH_ENABLE = 1;
  private static final int SONG_SWITCH_FAVORITE = 256;
  private static final int SONG_SWITCH_GIFT = 524288;
  private static final int SONG_SWITCH_GIVE = 32768;
  private static final int SONG_SWITCH_KGE = 4096;
  private static final int SONG_SWITCH_PLAY_HQ = 4;
  private static final int SONG_SWITCH_PLAY_NORMAL = 2;
  private static final int SONG_SWITCH_PLAY_SQ = 8;
  private static final int SONG_SWITCH_POSTER = 65536;
  private static final int SONG_SWITCH_SET_RING = 2048;
  private static final int SONG_SWITCH_SHARE = 512;
  private static final int SONG_SWITCH_SHOW_BUY_SINGLE = 16777216;
  private static final int SONG_SWITCH_SINGLESONGRADIO = 8192;
  private static final int SONG_SWITCH_SOSO = 128;
  private static final int SONG_SWITCH_SPECIAL_CACHE = 134217728;
  private static final int SONG_SWITCH_TRY = 16384;
  
  public static boolean canBuySong(int switches)
  {
    return isSwitchEnable(switches, 16777216);
  }
  
  public static boolean canCollect(int switches)
  {
    return isSwitchEnable(switches, 256);
  }
  
  public static boolean canCreateSongRadio(int switches)
  {
    return isSwitchEnable(switches, 8192);
  }
  
  /**
   * Download rights per quality use bits 16, 32, 64 and 33554432. These are separate from the
   * cache bits 1048576 to 4194304 checked by the canVipDownload methods.
   */
  public static boolean canDownloadHQ(int switches)
  {
    return isSwitchEnable(switches, 32);
  }
  
  public static boolean canDownloadHR(int switches)
  {
    return isSwitchEnable(switches, 33554432);
  }
  
  public static boolean canDownloadNormal(int switches)
  {
    return isSwitchEnable(switches, 16);
  }
  
  public static boolean canDownloadSQ(int switches)
  {
    return isSwitchEnable(switches, 64);
  }
  
  public static boolean canKge(int switches)
  {
    return isSwitchEnable(switches, 4096);
  }
  
  public static boolean canMakeLyricPoster(int switches)
  {
    return isSwitchEnable(switches, 65536);
  }
  
  /**
   * Play rights use bits 2, 4 and 8; for example, switches 0x7 allows normal and HQ playback but
   * not SQ.
   */
  public static boolean canPlayHQ(int switches)
  {
    return isSwitchEnable(switches, 4);
  }
  
  public static boolean canPlayNormal(int switches)
  {
    return isSwitchEnable(switches, 2);
  }
  
  public static boolean canPlaySQ(int switches)
  {
    return isSwitchEnable(switches, 8);
  }
  
  public static boolean canSendGift(int switches)
  {
    return isSwitchEnable(switches, 524288);
  }
  
  public static boolean canSetAsBackGround(int switches)
  {
    return isSwitchEnable(switches, 1024);
  }
  
  public static boolean canSetRingTone(int switches)
  {
    return isSwitchEnable(switches, 2048);
  }
  
  public static boolean canShare(int switches)
  {
    return isSwitchEnable(switches, 512);
  }
  
  public static boolean canShowSoso(int switches)
  {
    return isSwitchEnable(switches, 128);
  }
  
  public static boolean canTry2Play(int switches)
  {
    return isSwitchEnable(switches, 16384);
  }
  
  public static boolean canVipDownloadHQ(int switches)
  {
    return isSwitchEnable(switches, 2097152);
  }
  
  public static boolean canVipDownloadNormal(int switches)
  {
    return isSwitchEnable(switches, 1048576);
  }
  
  public static boolean canVipDownloadSQ(int switches)
  {
    return isSwitchEnable(switches, 4194304);
  }
  
  public static boolean isSpecialCache(int switches)
  {
    return isSwitchEnable(switches, 134217728);
  }
  
  // Bit 0 is the master switch; the given bit only counts when it is set
  private static boolean isSwitchEnable(int switches, int mask)
  {
    // For example, 0x21 enables canDownloadHQ, while 0x20 does not because bit 0 is clear. Every
    // mask lies below the sign bit, so the masked result is never negative and > 0 reads as
    // non-zero.
    return ((switches & 0x1) > 0) && ((switches & mask) > 0);
  }
}
