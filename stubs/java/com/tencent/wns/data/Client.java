// Stand-in for the WNS network channel SDK (com.tencent.wns), the maker's own and on no package
// registry. It opens no channel: requests answer at once with a failed response, so callers fall
// back to plain HTTP.
package com.tencent.wns.data;

public class Client {
    private int appId;
    private int appType;
    private int business;
    private String appName;
    private String clientType;
    private boolean innerProcess;
    private String build;
    private String qua;
    private String version;
    private int release;
    private String mainVersion;
    private String channel;

    public int getAppId() { return appId; }
    public void setAppId(int appId) { this.appId = appId; }
    public int getAppType() { return appType; }
    public void setAppType(int appType) { this.appType = appType; }
    public int getBusiness() { return business; }
    public void setBusiness(int business) { this.business = business; }
    public String getAppName() { return appName; }
    public void setAppName(String appName) { this.appName = appName; }
    public String getClientType() { return clientType; }
    public void setClientType(String clientType) { this.clientType = clientType; }
    public boolean isInnerProcess() { return innerProcess; }
    public void setInnerProcess(boolean innerProcess) { this.innerProcess = innerProcess; }
    public String getBuild() { return build; }
    public void setBuild(String build) { this.build = build; }
    public String getQUA() { return qua; }
    public void setQUA(String qua) { this.qua = qua; }
    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
    public int getRelease() { return release; }
    public void setRelease(int release) { this.release = release; }
    public String getMainVersion() { return mainVersion; }
    public void setMainVersion(String mainVersion) { this.mainVersion = mainVersion; }
    public String getChannel() { return channel; }
    public void setChannel(String channel) { this.channel = channel; }
}
