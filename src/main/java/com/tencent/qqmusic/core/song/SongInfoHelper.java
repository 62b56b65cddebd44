/*
 * Collects static rules over SongInfo: which songs may be cut into ringtones, matched or streamed,
 * how sort keys and on-disk cache names are derived, and how a quality level is reconciled with a
 * bitrate. Type checks rely on SongInfo's own predicates such as isQQSong and isLocalMusic, while
 * isQQSong(int) and typeToString map raw type codes directly. Stream URLs come from SongUrlFactory
 * for QQ songs and from SongUrlResolver for external links.
 */
package com.tencent.qqmusic.core.song;

import com.tencent.qqmusiccommon.appconfig.AlbumConfig;
import com.tencent.qqmusic.business.local.localsearch.LocalPinYinCache;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.mediaplayer.AudioFormat;
import com.tencent.qqmusic.mediaplayer.AudioRecognition;
import com.tencent.qqmusic.module.common.flow.ListUtil;
import com.tencent.qqmusic.module.common.functions.Predicate;
import com.tencent.qqmusic.urlmanager.SongUrlFactory;
import com.tencent.qqmusiccommon.storage.Util4File;
import com.tencent.qqmusiccommon.util.Util4Common;

import app.bitrate.util.BitrateUtils;
import app.radio.quality.QualityRange;
import app.radio.songurl.SongUrlResolver;

import java.util.List;

public class SongInfoHelper
{
  public static final int LYRIC_MV = 2;
  public static final int OFFICIAL_MV = 0;
  public static final int SIMILAR_MV = 1;
  private static final String TAG = "SongInfoHelper";
  
  /**
   * Server type 113 is rejected first. Otherwise an existing MP3 file qualifies, and failing that
   * a downloadable QQ song does, with local songs also needing a positive fake song id.
   */
  public static boolean canCutRingtone(SongInfo song)
  {
    if (song.getServerType() == 113) {
      return false;
    }
    Object audioType = null;
    try
    {
      // A detection failure is only printed; audioType stays null and the MP3 test below fails.
      audioType = AudioRecognition.recognitionAudioFormatExactly(song.getFilePath());
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    if ((Util4File.isExists(song.getFilePath())) && (AudioFormat.AudioType.MP3.equals(audioType))) {
      return true;
    }
    if (song.isLocalMusic())
    {
      if ((song.getFakeSongId() > 0L) && (song.canDownload()) && (song.isQQSong())) {
        return true;
      }
    }
    else if ((song.canDownload()) && (song.isQQSong())) {
      return true;
    }
    return false;
  }
  
  public static boolean canFetchUrl(SongInfo song)
  {
    return (song.isQQSong()) || (song.isFakeQQSong());
  }
  
  public static boolean canMatch(SongInfo song)
  {
    if (!song.isLocalMusic()) {
      return false;
    }
    // Only local songs that are not rollbacks and not fake QQ or fake upload songs are eligible.
    return (!song.isRollback()) && (!song.isFakeQQSong()) && (!song.isFakeUploadSong());
  }
  
  public static boolean externalLinkSong(SongInfo song)
  {
    return (song.isSosoMusic()) || (song.isPureUrlMusic());
  }
  
  // Builds a sort key; unknown singers and non-letter initials sort after "z" via "{"
  public static String formatOrderString(String name)
  {
    String pinyin;
    String initial;
    if ("未知歌手".equals(name))
    {
      pinyin = "";
      initial = "#";
    }
    else
    {
      pinyin = LocalPinYinCache.get(name);
      initial = Util4Common.getAlpha2(pinyin);
    }
    String result = initial;
    // For the unknown singer the key is "{" + "" = "{". A name whose initial is "#" gets "{"
    // followed by its pinyin, which places it after letter-initial names.
    if (initial.compareToIgnoreCase("#") == 0) {
      result = "{";
    }
    result = result + pinyin;
    // Catches an empty initial with empty pinyin, so the key is never empty.
    if (result.compareToIgnoreCase("") == 0) {
      result = "{";
    }
    return result;
  }
  
  public static String getDefaultStreamUrl(SongInfo song, int quality)
  {
    // QQ songs take priority over external links. A song that is neither, or an external link
    // whose 128k MP3 URL is empty, yields an empty string.
    if (canFetchUrl(song)) {
      return SongUrlFactory.getUrlBySongInfo(song, quality, false);
    }
    if (externalLinkSong(song))
    {
      String url = SongUrlResolver.INSTANCE.get128kMp3Url(song, false);
      if (!url.isEmpty()) {
        return url;
      }
    }
    return "";
  }
  
  public static String getFileInfo(SongInfo song)
  {
    return String.format("[id=%d,type=%d,file=%s]", new Object[] { Long.valueOf(song.getId()), Integer.valueOf(song.getType()), song.getFilePath() });
  }
  
  // Negative hashes are written as "0" followed by their absolute value
  public static String getFileNameInDisk(int quality, SongInfo song)
  {
    int hash = (song.getId() + "_" + song.getType() + "_" + quality).hashCode();
    if (hash < 0) {
      // The leading "0" keeps opposite hashes apart: -123 gives "0123" while 123 gives "123".
      return "0" + hash * -1;
    }
    return "" + hash;
  }
  
  public static String getFileNameInDiskWithMediaId(int quality, SongInfo song)
  {
    // Same scheme as getFileNameInDisk, but keyed by media mid instead of id, so the two names are
    // derived from different inputs.
    int hash = (song.getMediaMid() + "_" + song.getType() + "_" + quality).hashCode();
    if (hash < 0) {
      return "0" + hash * -1;
    }
    return "" + hash;
  }
  
  public static int getLocalQuality(SongInfo song)
  {
    return new QualityRange(song).getQuality();
  }
  
  public static boolean hasPayDownloadSong(List<SongInfo> songs)
  {
    return ListUtil.any(songs, new Predicate<SongInfo>()
    {
      @Override
      public boolean apply(SongInfo item)
      {
        // Null entries count as not pay-downloadable rather than failing the check.
        return (item != null) && (item.canPayDownload());
      }
    });
  }
  
  public static boolean notInAnyAlbum(SongInfo song)
  {
    return song.getAlbumId() == AlbumConfig.NO_ALBUM_MARK;
  }
  
  public static void setQuality(SongInfo song, int quality, int bitrate)
  {
    // There are four cases. Both unknown gives -1. Both known keeps quality even when it disagrees
    // with the bitrate's level, only logging the mismatch. Quality alone is kept. Bitrate alone is
    // mapped, so quality -1 with bitrate b stores BitrateUtils.getBitrateLevel(b).
    if ((quality <= -1) && (bitrate <= 0))
    {
      song.setQuality(-1);
    }
    else if ((quality > -1) && (bitrate > 0))
    {
      if (quality == BitrateUtils.getBitrateLevel(bitrate))
      {
        song.setQuality(quality);
      }
      else
      {
        MLog.w("SongInfoHelper", "[setQuality] quality:" + quality + " not match, change bitrate " + bitrate + " to " + BitrateUtils.getBitrateValue(quality));
        song.setQuality(quality);
      }
    }
    else if (quality > -1)
    {
      MLog.w("SongInfoHelper", "[setQuality] set quality:" + quality + " and format bitrate " + bitrate + " to " + BitrateUtils.getBitrateValue(quality));
      song.setQuality(quality);
    }
    else
    {
      int level = BitrateUtils.getBitrateLevel(bitrate);
      MLog.w("SongInfoHelper", "[setQuality] set bitRate:" + bitrate + " and format quality " + quality + " to " + level);
      song.setQuality(level);
    }
  }
  
  public static String toLogStr(SongInfo song)
  {
    if (song == null) {
      return "null";
    }
    return "songId:" + song.getId() + "songMId:" + song.getMid() + " song:" + song.getName() + " singer:" + song.getSinger() + " ";
  }
  
  public static String typeToString(SongInfo song)
  {
    // Types 1, 3, 5, 7 and any unlisted code share the default branch and return an empty label.
    switch (song.getType())
    {
    case 1: 
    case 3: 
    case 5: 
    case 7: 
    default: 
      return "";
    case 0: 
      return "本地歌曲";
    case 2: 
      return "库内歌曲";
    case 4: 
      return "SOSO歌曲";
    case 6: 
      return "GOSOSO有版权";
    case 8: 
      return "GOSOSO无版权";
    }
  }
  
  public static boolean isQQSong(int type)
  {
    // Raw type codes 2, 6, 8 and 111 to 113 count as QQ songs; every other code returns false.
    switch (type)
    {
    case 2: 
    case 6: 
    case 8: 
    case 111: 
    case 112: 
    case 113: 
      return true;
    default: 
      return false;
    }
  }
}
