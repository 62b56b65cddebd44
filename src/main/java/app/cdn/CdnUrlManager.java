package app.cdn;

import android.net.Uri;
import android.text.TextUtils;

import com.tencent.qqmusiccommon.appconfig.extra.CgiUtil;

/**
 * The CDN base URL that song streams and downloads use. No CDN list is configured in this build,
 * so the URL is empty and callers use their default hosts, except under the self-defined host
 * (CgiUtil.HOST_TYPE_SELFDEFINE), which then serves the audio too; with no other host, a failing
 * URL gets no host change (-1).
 */
public class CdnUrlManager {

    private static final CdnUrlManager INSTANCE = new CdnUrlManager();

    private volatile String cdnUrl = "";

    public static CdnUrlManager getInstance() {
        return INSTANCE;
    }

    public String getCdnUrl() {
        // the self-defined host (a stand-in service) serves the audio files too
        return CgiUtil.getHostType() == CgiUtil.HOST_TYPE_SELFDEFINE ? CgiUtil.HTTP + CgiUtil.getSelfDefineHost() : cdnUrl;
    }

    /** The fastest CDN found by the speed test; the current one, as none is tested here. */
    public String getSpeedTestUrl() {
        return getCdnUrl();
    }

    public String getHost() {
        return TextUtils.isEmpty(getCdnUrl()) ? "" : Uri.parse(getCdnUrl()).getHost();
    }

    /**
     * 0 retries on the current CDN, 1 retries once; -1: no other CDN to switch to.
     */
    public int checkUrl(String url) {
        return -1;
    }

    /**
     * 0 swaps the host for the current CDN, 1 rebuilds the URL; -1: no other host.
     */
    public int getChangeHostType(String url) {
        return -1;
    }

    /** Reloads the CDN choice; with no CDN list configured it stays empty. */
    public void refresh() {
    }
}
