/*
 * Builds file names for downloaded songs and MVs and finds downloaded song files on disk. Both
 * name builders follow the same pipeline: a display part, a " [qmms...]" tag, and an extension
 * taken from the URL or from the song's encryption type. Path-unsafe characters and control
 * characters are then removed. getDownloadSongName(SongInfo) rebuilds the expected name and
 * matches it by prefix against a static, cached listing of the song folder.
 */
package com.tencent.qqmusiccommon.appconfig;

import com.tencent.config.FileConfig;
import com.tencent.qqmusic.core.song.SongInfo;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusictv.player.core.MvInfo;

import java.io.File;
import java.util.regex.Pattern;

public class FileSongUtils {

  /**
   * Extensions kept from the URL unchanged; any other extension is replaced by the builder's
   * default.
   */
  private static final String[] fileSuffix =
      new String[]{".mp3", ".m4a", ".ogg", ".flac"};

  private static final String DEFAULT_NAME_PART1 = " [qmms";
  private static final String DEFAULT_NAME_PART2 = "]";

  public static final int MAX_FILE_LENGTH = 60;
  private static final int MAX_SINGER_LENGTH = 30;

  /**
   * Listing cache shared by all callers. It is refreshed only when the folder's lastModified
   * differs from the stored time.
   */
  private static File mSongFolderList[] = null;
  private static long mSongFolderlastModifiedTime = 0l;

  private static boolean supportFileSuffix(String suffix) {
    for (String item : fileSuffix) {
      if (suffix.equals(item)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Produces "Album - Title [qmms].ext", skipping the album part when it is empty.
   */
  public static String getDownloadMvName(MvInfo mv, String mediaURL) {

    StringBuffer sb = new StringBuffer();
    if (mv.getAlbum() != null && mv.getAlbum().length() > 0) {
      sb.append(mv.getAlbum());
      sb.append(" - ");
    }

    sb.append(mv.getTitle());

    sb.append(DEFAULT_NAME_PART1);

    sb.append(DEFAULT_NAME_PART2);

    // The suffix runs from the URL's last "." and is cut at "?". "v.m4a?k=1" gives ".m4a";
    // "v.mp4?k=1" gives ".mp4", which is not in the list, so the default .mp4 is appended anyway.
    // A "?" at position 0 or 1 of the suffix leaves it uncut, and it then fails the list check.
    int pos = mediaURL.lastIndexOf(".");
    if (pos >= 0) {
      String suffix = mediaURL.substring(pos);
      int suffix_pos = suffix.indexOf("?");
      if (suffix_pos > 1) {
        suffix = suffix.substring(0, suffix_pos);
      }
      if (!supportFileSuffix(suffix)) {
        sb.append(".mp4");
      } else {
        sb.append(suffix);
      }
    } else {
      sb.append(".mp4");
    }
    String result = sb.toString();
    // Unlike song names, MV names also lose "%" and the full-width parentheses.
    String filterChar[] =
        new String[]{"/", "<", ">", ":", "|", "\"", "\\", "?", "*", "%", "（",
            "）"};
    if (result != null) {
      for (int i = 0; i < filterChar.length; i++) {
        result = result.replaceAll(Pattern.quote(filterChar[i]), "");
      }
    }
    // drop control characters (except tab) and C1 control / no-break space bytes
    StringBuffer sbResult = new StringBuffer();
    if (result != null) {
      for (int i = 0; i < result.length(); i++) {
        String s = result.substring(i, i + 1);
        // getBytes uses the platform charset, which is UTF-8 on Android. So a one-byte result is
        // ASCII, and the two-byte test matches the UTF-8 form of U+0080 to U+00A0.
        byte[] bs = s.getBytes();
        if (!((bs != null && bs.length == 1
            && ((bs[0] >= 0x0 && bs[0] <= 0x1f) || bs[0] == 0x7f)
            && bs[0] != 0x9) || (bs != null && bs.length == 2
            && bs[0] == -62 && bs[1] >= -128 && bs[1] <= -96))
            ) {
          sbResult.append(s);
        }
      }
      result = sbResult.toString();
    }
    MLog.e("qqmusiclite", "name:" + result);
    return result;
  }

  /**
   * Returns the first non-".tmp" file whose name starts with the expected name without its extension,
   * so any extension matches. Returns null if the folder can't be listed or nothing matches.
   */
  public static String getDownloadSongName(SongInfo song) {
    File songFolder = new File(FileConfig.getSongPath());
    long lastModifiedTime = songFolder.lastModified();
    // A missing folder reports lastModified 0, which equals the initial value. So a first call
    // with no folder never lists it, and the cache stays null.
    if (lastModifiedTime != mSongFolderlastModifiedTime) {
      mSongFolderlastModifiedTime = lastModifiedTime;
      mSongFolderList = songFolder.listFiles();
    }

    if (mSongFolderList == null) {
      MLog.e("FileConfig", "mSongFolderList == null");
      return null;
    }
    // The name is built as a non-offline download. Files named through getOfflinedSongName
    // (".ofl") still match, because their stem before the extension is the same.
    String strname = getDownloadSongName(song, ".mp3", false);

    for (int i = 0; i < mSongFolderList.length; i++) {
      File file = mSongFolderList[i];
      String filename = file.getName();
      if (filename
          .startsWith(strname.substring(0, strname.lastIndexOf(".")))) {
        if (filename.contains(".tmp")) {
          continue;
        }

        return file.getAbsolutePath();
      }
    }
    return null;
  }

  public static String getOfflinedSongName(SongInfo song) {
    return getDownloadSongName(song, ".ofl", true);
  }

  /**
   * Length limits apply in order: the singer is cut to 30 chars before " - ", a name over 200
   * chars is cut to 160, then the whole display part is cut to 60. A 40-char singer and a 50-char
   * name give 30 + 3 + 50 = 83 chars, trimmed to 60 before the tag and extension are added.
   */
  public static String getDownloadSongName(SongInfo song, String mediaURL,
      boolean isOfflined) {
    StringBuilder sb = new StringBuilder();
    if (song.getSinger() != null && song.getSinger().length() > 0) {
      sb.append(song.getSinger());
      subIfTooLong(sb, MAX_SINGER_LENGTH);
      sb.append(" - ");
    }

    String songName = song.getName();
    if (songName == null || songName.length() <= 200)
      sb.append(songName);
    else
      sb.append(songName.substring(0, 160));

    subIfTooLong(sb, MAX_FILE_LENGTH);

    sb.append(DEFAULT_NAME_PART1);
    // For HQ songs the tag reads " [qmms" + type + "]"; otherwise it is " [qmms]".
    if (song.hasHQLink()) {
      sb.append(song.getType());
    }
    sb.append(DEFAULT_NAME_PART2);

    // Extension priority: ".ofl" for offline songs, then the encrypted suffix for the song's
    // download file type, then the URL's suffix with ".mp3" as default.
    if (isOfflined) {
      sb.append(".ofl");
    } else if (song.needEncrypt()) {
      sb.append(getEncryptSuffix(song.getDownloadFileType()));
    } else {
      int pos = mediaURL.lastIndexOf(".");
      if (pos >= 0) {
        String suffix = mediaURL.substring(pos);
        int suffix_pos = suffix.indexOf("?");
        if (suffix_pos > 1) {
          suffix = suffix.substring(0, suffix_pos);
        }
        if (!supportFileSuffix(suffix)) {
          sb.append(".mp3");
        } else {
          sb.append(suffix);
        }
      } else {
        sb.append(".mp3");
      }
    }
    String result = sb.toString();
    String filterChar[] =
        new String[]{"/", "<", ">", ":", "|", "\"", "\\", "?", "*"};
    if (result != null) {
      for (int i = 0; i < filterChar.length; i++) {
        result = result.replaceAll(Pattern.quote(filterChar[i]), "");
      }
    }
    // drop control characters (except tab) and C1 control / no-break space bytes
    StringBuffer sbResult = new StringBuffer();
    if (result != null) {
      for (int i = 0; i < result.length(); i++) {
        String s = result.substring(i, i + 1);
        byte[] bs = s.getBytes();
        if (!((bs != null && bs.length == 1
            && ((bs[0] >= 0x0 && bs[0] <= 0x1f) || bs[0] == 0x7f)
            && bs[0] != 0x9) || (bs != null && bs.length == 2
            && bs[0] == -62 && bs[1] >= -128 && bs[1] <= -96))
            ) {
          sbResult.append(s);
        }
      }
      result = sbResult.toString();
    }
    return result;
  }

  /**
   * Takes a download file type code such as those set by DownloadSongConfig.getDownloadUrl.
   * Unmatched codes, for example 800, get ".efe".
   */
  public static String getEncryptSuffix(int bitrate) {

    switch (bitrate) {
      case 128:
        return ".qmc3";
      case 320:
        return ".qmc0";
      case 96:
        return ".qmc6";
      case 192:
        return ".qmc2";
      case 24:
        return ".qmc4";
      case 700:
      case 2400:
        return ".qmcflac";
      case 48:
        return ".qmc8";
    }
    return ".efe";
  }

  /**
   * Truncates in place, keeping the first desiredSize chars; shorter builders are left untouched.
   */
  public static void subIfTooLong(StringBuilder sb, int desiredSize) {
    if (sb.length() > desiredSize) {
      sb.delete(desiredSize, sb.length());
    }
  }

  /**
   * Null and strings of up to 60 chars pass through unchanged.
   */
  public static String subName(String nameStr) {
    if (nameStr != null && nameStr.length() > MAX_FILE_LENGTH) {
      nameStr = nameStr.substring(0, MAX_FILE_LENGTH);
    }
    return nameStr;
  }

}
