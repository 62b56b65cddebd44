// Stand-in for the vendor download SDK's configuration interface (request identity values).
package com.tencent.qqmusic.qzdownloader.module.base.inter;

public interface IDownloadConfig {
    long getCurrentUin();

    int getOperator();

    String getTerminal();

    String getQUA();

    String getUserAgent();

    String getVersion();

    String getRefer();

    boolean enableDns114();

    int photoDownloadKeepAliveConfig();

    int photoDownloadKeepAliveProxyConfig();

    int getReportPercent();
}
