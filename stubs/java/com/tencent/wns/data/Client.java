// Stand-in for the long-connection (WNS) SDK's client description (app id, version, channel).
package com.tencent.wns.data;

public class Client {
    private int appId;
    private int appType;
    private int business;
    private String appName;
    private int clientType;
    private boolean innerProcess;
    private String build;
    private String qua;
    private String version;
    private int release;
    private String mainVersion;
    private String channel;

    public void setAppId(int appId) { this.appId = appId; }

    public void setAppType(int appType) { this.appType = appType; }

    public void setBusiness(int business) { this.business = business; }

    public void setAppName(String appName) { this.appName = appName; }

    public void setClientType(int clientType) { this.clientType = clientType; }

    public void setInnerProcess(boolean innerProcess) { this.innerProcess = innerProcess; }

    public void setBuild(String build) { this.build = build; }

    public void setQUA(String qua) { this.qua = qua; }

    public void setVersion(String version) { this.version = version; }

    public void setRelease(int release) { this.release = release; }

    public void setMainVersion(String mainVersion) { this.mainVersion = mainVersion; }

    public void setChannel(String channel) { this.channel = channel; }
}
