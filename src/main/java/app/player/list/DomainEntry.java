package app.player.list;

/**
 * One entry of the domain configuration: the domain, its alternative and its addresses, as they
 * are stored (encoded).
 */
public class DomainEntry {
    private String domain;
    private String domainEx;
    private String ip;

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getDomainEx() {
        return domainEx;
    }

    public void setDomainEx(String domainEx) {
        this.domainEx = domainEx;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }
}
