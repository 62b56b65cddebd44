package com.tencent.qqmusiccommon.appconfig;

import com.tencent.qqmusiccommon.appconfig.extra.Cgi;

/**
 * The music service's CGI addresses, without scheme (see {@link Cgi}). The module requests go to
 * the unified endpoint; the others are single-purpose CGIs on the same service host.
 */
public class QQMusicCGIConfig {

    private static final String HOST = "api.example/";

    /** The unified endpoint: one POST carries module/method requests. */
    public static final Cgi CGI_MODULE_REQUEST = new Cgi(HOST + "cgi-bin/musicu.fcg", HOST + "cgi-bin/musicu.fcg");

    public static final Cgi CGI_GET_LRC_URL = new Cgi(HOST + "lyric/fcgi-bin/3g_lyric");

    public static final Cgi CGI_GET_IMUSIC = new Cgi(HOST + "base/fcgi-bin/imusic_group_list");

    public static final Cgi CGI_URL_CONVERT = new Cgi(HOST + "base/fcgi-bin/short_url_convert");

    public static final Cgi CGI_CRASH_REPORT_URL = new Cgi(HOST + "base/fcgi-bin/crash_report");

    public static final Cgi CGI_REPORT_RADIO_SONG_BEHAVIOR_URL = new Cgi(HOST + "base/fcgi-bin/radio_song_behavior_report");

    public static final Cgi CGI_WNS_PUSH_REGISTER = new Cgi(HOST + "base/fcgi-bin/push_register", HOST + "base/fcgi-bin/push_register");

    public static final Cgi CGI_IMUSIC_SUPERSET = new Cgi(HOST + "base/fcgi-bin/superset_report", HOST + "base/fcgi-bin/superset_report");

    public static final Cgi CGI_IMUSIC_SUPERSET_TEST = new Cgi(HOST + "base/fcgi-bin/superset_report_test", false);

    /** The unified endpoint's address for the current host type. */
    public static String getUnifiedUrl() {
        return CGI_MODULE_REQUEST.getProxyUrl();
    }
}
