/*
 * Builds download and streaming URLs for songs and gathers download statistics. getDownloadUrl
 * picks a quality branch, stamps the song's download file type, asks SongUrlResolver for a raw URL
 * and passes it through getFinalPlayUrl, which resolves it through AudioConfig.
 * getFinalPlayUrlForWXShare resolves the URL the same way, then rebuilds it with a key and an open
 * UDID. The open UDID comes from the main process or from the player service. The other helpers
 * report where a download came from, its expected size, the Referer header and CDN host details.
 */
package com.tencent.qqmusiccommon.appconfig;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.config.ProcessUtil;
import com.tencent.qqmusic.core.song.SongInfo;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.module.common.Global;
import com.tencent.qqmusic.module.common.connect.RequestMsg;
import com.tencent.qqmusiccommon.statistics.DownloadInfoStatics;
import com.tencent.qqmusiccommon.util.Util4Common;
import com.tencent.qqmusiccommon.util.Util4Phone;
import com.tencent.qqmusicplayerprocess.service.QQPlayerServiceNew;

import app.res.InstanceManager;
import app.cdn.CdnUrlManager;
import app.radio.songurl.SongUrlResolver;
import app.session.SessionDbManager;
import app.audio.AudioConfig;
import app.player.ipc.PlayerServiceHelper;
import app.player.state.StatisticsConfig;

public final class DownloadSongConfig {
  public static final long EXTRE_MSG_DOWNLOADLIST_ID_USEOLD = -1001;
  public static final long EXTRE_MSG_DOWNLOADLIST_GETALL = -1002;
  public static final int ADD_SONGS_TO_DOWNLOAD_EXIST = -3;
  public static final int GET_DOWNLOADLIST = 329;
  public static final int SET_DOWNLOADLIST = 330;
  private static final String TAG = "DownloadSongConfig";
  /**
   * Static value shared across calls, used as the vkey when splicing share URLs. When it is empty,
   * getFinalPlayUrlForWXShare returns the resolved URL without splicing, or null if the open UDID
   * is also empty.
   */
  private static String vkey_share2WX = null;

  public static void saveDurationIntoDB(SongInfo song, Context c) {
  }

  /**
   * Returns null when the player service isn't open or reading StatisticsConfig throws. When the
   * last source is 4 it uses getFrom(true); otherwise it uses the built from codes, or "" if those
   * are null.
   */
  public static String getDownloadFrom() {
    String from = null;
    if (PlayerServiceHelper.isPlayerServiceOpen()) {
      try {

        if (StatisticsConfig.getInstance().getLastFrom() == 4) {
          from = StatisticsConfig.getInstance().getFrom(true);
        } else {
          from = StatisticsConfig.getInstance().buildFromCodes() != null ?
              StatisticsConfig.getInstance().buildFromCodes() : "";
        }
        MLog.e(TAG, "FROM:" + StatisticsConfig.getInstance().buildFromCodes());
      } catch (Exception e) {
        MLog.e(TAG, e);
      }
    }
    return from;
  }

  /**
   * Maps quality codes to the song's stored sizes: 4 to the 128 size, 5 to HQ, 6 to FLAC and 11 to
   * Hi-Res. Any other code, including 0 and 12, gives 0.
   */
  public static long getDownloadSize(SongInfo song, int quality) {
    long size = 0;
    switch (quality) {
      case 4:
        size = song.getSize128();
        break;
      case 5:
        size = song.getHQSize();
        break;
      case 6:
        size = song.getFlacSize();
        break;
      case 11:
        size = song.getHiResSize();
      default:
        break;
    }
    return size;
  }

  public static String getDownloadUrl(SongInfo song, int quality) {
    if (song == null) {
      return null;
    }

    String playUrl;
    // Each branch sets a download file type before resolving, and these codes match the cases of
    // FileSongUtils.getEncryptSuffix. A requested quality whose format the song lacks drops
    // straight to the 128 branch, so quality 6 on a song without FLAC yields a 128 URL, not HQ.
    if (quality == 11 && song.hasHiRes()) {
      song.setDownloadFileType(2400);
      String url = SongUrlResolver.INSTANCE.getHiResUrl(song, true);
      playUrl = getFinalPlayUrl(song, url, true, true);
    } else if (quality == 6 && song.hasFlac()) {
      song.setDownloadFileType(700);
      String url = SongUrlResolver.INSTANCE.getFlacUrl(song, true);
      playUrl = getFinalPlayUrl(song, url, true, true);
    } else if (quality == 12 && song.hasApe()) {
      song.setDownloadFileType(800);
      String url = SongUrlResolver.INSTANCE.getApeUrl(song, true);
      playUrl = getFinalPlayUrl(song, url, true, true);
    } else if (quality == 5 && song.hasHQLink()) {
      song.setDownloadFileType(320);
      String url = SongUrlResolver.INSTANCE.get320kMp3Url(song, true);
      playUrl = getFinalPlayUrl(song, url, true, false);
    } else if (quality == 0) {
      song.setDownloadFileType(48);
      String url = SongUrlResolver.INSTANCE.get48kAacUrl(song, true);
      playUrl = getFinalPlayUrl(song, url, false, false);
    } else {
      song.setDownloadFileType(128);
      String url = SongUrlResolver.INSTANCE.get128kMp3Url(song, true);
      playUrl = getFinalPlayUrl(song, url, false, false);
    }
    return playUrl;
  }

  /**
   * Returns "" rather than null for a null song or an empty resolved URL. So getDownloadUrl
   * returns null only when the song itself is null.
   */
  public static String getFinalPlayUrl(SongInfo song, String realUrl, boolean isAddForceDown,
      boolean needRedirect) {
    if (song == null)
      return "";
    String playUrl = AudioConfig.resolveUrl(realUrl);
    if (TextUtils.isEmpty(playUrl)) {
      return "";
    }
    return playUrl;
  }

  public static String getFinalPlayUrlForWXShare(SongInfo song, String realUrl) {
    if (song == null) {
      return "";
    }
    String playUrl = AudioConfig.resolveUrl(realUrl);
    if (TextUtils.isEmpty(playUrl)) {
      return "";
    }

    // b stays true in the main process or when no global context is set. It decides whether the
    // open UDID comes from SessionDbManager or from the player service's main interface.
    boolean b = true;
    if (Global.getContext() != null && !ProcessUtil
        .inMainProcess(Global.getContext())) {
      b = false;
    }

    String openudid = "";
    try {
      if (b) {
        openudid = ((SessionDbManager) InstanceManager.getInstance(1)).getAppOpenudid2();
      } else {
        openudid = QQPlayerServiceNew.getMainInterface().getOpenUdid2();
      }
    } catch (Exception e) {
      MLog.e(TAG, e.toString());
    }

    if (TextUtils.isEmpty(vkey_share2WX) && TextUtils.isEmpty(openudid)) {
      return null;
    }

    String cdn = null;
    if (TextUtils.isEmpty(cdn)) {
      cdn = "http://audio.example/";
    }

    if (!TextUtils.isEmpty(cdn) && !TextUtils.isEmpty(vkey_share2WX)
        && !TextUtils.isEmpty(openudid)) {
      // Songs with a QQ song ID get a rebuilt URL on the fixed host. Soso songs are spliced only
      // when the URL starts with the share download address. Anything else keeps the resolved URL.
      if (song.hasQQSongID()) {
        int flow = song.needIpaid(1, 1);
        playUrl = spliceQQMusicStreamUrl(playUrl, cdn, vkey_share2WX,
            openudid, flow);
      } else if (song.isSosoMusic()) {
        if (playUrl.startsWith("http://files.example/share_dl.fcg")) {
          playUrl = spliceWeiyunStreamUrl(playUrl, vkey_share2WX, openudid);
        }
      }
    }
    return playUrl;
  }

  public static RequestMsg packageRequestMsg(RequestMsg requestMsg,
      String url) {
    if (requestMsg != null) {
      String host = Util4Common.getHost(url);
      if (!host.startsWith("http://")) {
        host = "http://" + host;
      }
      requestMsg.addHeader("Referer", host);
    }
    return requestMsg;
  }

  /**
   * Writes cdn and cdnip: for CDN downloads from the CdnUrlManager host, otherwise from the URL's
   * host. Each success returns early. An empty host, an empty URL or an exception falls through to
   * write empty strings for both keys.
   */
  public static void setCdn(String url, boolean isCdn,
      DownloadInfoStatics downloadInfoStatics) {
    try {
      if (isCdn) {
        String host = CdnUrlManager.getInstance().getHost();
        if (!TextUtils.isEmpty(host)) {
          downloadInfoStatics.addValue("cdn",
              downloadInfoStatics.getCdn(host));
          String ipAddress = Util4Phone.getInetAddress(host);
          downloadInfoStatics.addValue("cdnip", ipAddress);
          return;
        }
      } else {
        if (!TextUtils.isEmpty(url)) {
          String host = Util4Common.getHost(url);
          if (!TextUtils.isEmpty(host)) {
            downloadInfoStatics.addValue("cdn",
                downloadInfoStatics.getCdn(host));
            String ipAddress = Util4Phone.getInetAddress(host);
            downloadInfoStatics.addValue("cdnip", ipAddress);
            return;
          }
        }
      }
    } catch (Exception e) {
      MLog.e(TAG, e);
    }
    downloadInfoStatics.addValue("cdn", "");
    downloadInfoStatics.addValue("cdnip", "");
  }

  private static String spliceQQMusicStreamUrl(String mediaURL, String cdn,
      String vkey, String guid, int flow) {
    int start, end;
    if (mediaURL.contains("?")
        && mediaURL.lastIndexOf("/") + 1 < mediaURL.indexOf("?")) {
      start = mediaURL.lastIndexOf("/") + 1;
      end = mediaURL.indexOf("?");
    } else {
      end = mediaURL.length();
      start = mediaURL.lastIndexOf("/") + 1;
    }
    StringBuffer sb = new StringBuffer();
    sb.append(cdn).append(mediaURL.substring(start, end));
    sb.append("?vkey=").append(vkey);
    sb.append("&guid=").append(guid);
    sb.append("&continfo=").append("");
    return sb.toString();
  }

  /**
   * Appends "?vkey=...&guid=..." to the URL as given, without checking for an existing query.
   */
  private static String spliceWeiyunStreamUrl(String mediaURL, String vkey,
      String guid) {
    StringBuffer sb = new StringBuffer();
    sb.append(mediaURL);
    sb.append("?vkey=").append(vkey);
    sb.append("&guid=").append(guid);
    return sb.toString();
  }
}
