/*
 * Provider that builds a new DownloadRptProtocol on every get, taking a fresh fetcher from the
 * wrapped CGIFetcher provider each time; create and newProtocol are static shortcuts for the same
 * steps.
 */
package app.download.vip.protocol;

import javax.inject.Provider;

import com.tencent.qqmusic.network.CGIFetcher;
import com.tencent.qqmusiclite.business.musicdownload.network.DownloadRptProtocol;

public final class DownloadRptProtocolFactory implements Provider<DownloadRptProtocol> {
   public final Provider<CGIFetcher> provider;

   public DownloadRptProtocolFactory(Provider<CGIFetcher> provider) {
      this.provider = provider;
   }

   public static DownloadRptProtocolFactory create(Provider<CGIFetcher> provider) {
      return new DownloadRptProtocolFactory(provider);
   }

   public static DownloadRptProtocol newProtocol(CGIFetcher cGIFetcher) {
      return new DownloadRptProtocol(cGIFetcher);
   }

   @Override
   public DownloadRptProtocol get() {
      // No protocol is cached, so each call builds a new protocol around whatever the inner
      // provider returns.
      return newProtocol(this.provider.get());
   }
}
