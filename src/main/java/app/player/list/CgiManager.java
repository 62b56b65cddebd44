/*
 * Rewrites request URLs so their host is replaced by an alternative domain or IP address, using a
 * table loaded lazily from an encrypted configuration file. loadConfig reads the file through
 * readConfigBytes, parses it with DomainResponse and builds, for each configured domain, a list of
 * alternatives plus a selected index starting at -1. changeDomain, getDomain and getCurrentDomain
 * each call loadConfig first, so no separate setup call is needed, and setDomainIndex changes
 * which alternative getCurrentDomain returns. The table is built once and reused; a failed load
 * leaves it null so the next call tries again.
 */
package app.player.list;

import com.tencent.config.FileConfig;
import com.tencent.qqmusic.innovation.common.logging.MLog;

import app.locator.InstanceManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class CgiManager extends InstanceManager {
    /**
     * Created by initialize on its first call and reused after that.
     */
    public static CgiManager instance;
    /**
     * Selected alternative per domain; -1 means the domain itself is used, any other value indexes
     * that domain's list in domainUrls.
     */
    public HashMap<String, Integer> domainIndexes = new HashMap<>();
    /**
     * Stays null until loadConfig succeeds, which makes a non-null value the "already loaded"
     * marker.
     */
    public HashMap<String, ArrayList<String>> domainUrls = null;
    /**
     * Serializes file reads in readConfigBytes separately from the synchronized methods that lock
     * the instance itself.
     */
    public final Object lock = new Object();

    public String changeDomain(String domain, String url, boolean useCurrent, int index) {
        String currentDomain;
        if (useCurrent) {
            currentDomain = getCurrentDomain(domain);
        } else {
            currentDomain = getDomain(domain, index);
        }
        if (currentDomain == null) {
            return null;
        }
        // Replace the host part that follows "http://" with the chosen domain
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(url.substring(0, 7));
        stringBuffer.append(currentDomain);
        // Skips the old host and keeps the rest of the path and query.
        stringBuffer.append(url.substring(extractHost(url).length() + 7));
        MLog.d("CgiManager", "changeDomain to " + stringBuffer.toString());
        return stringBuffer.toString();
    }

    public String extractHost(String url) {
        String host = "";
        if (url == null) {
            return host;
        }
        try {
            if (url.startsWith("http:")) {
                // 47 is the character code of '/'.
                int lastIndexOf = url.lastIndexOf(47);
                if (lastIndexOf > 7) {
                    host = url.substring(7, lastIndexOf);
                } else {
                    host = url.substring(7);
                }
                int indexOf = host.indexOf("/");
                return indexOf >= 0 ? host.substring(0, indexOf) : host;
            }
            return host;
        } catch (Exception e) {
            MLog.e("CgiManager", e);
            return host;
        }
    }

    /**
     * Synchronized so two threads cannot build the table at once. Returns true at once when
     * already loaded, and false on a missing, unreadable or empty file, an empty domain list, or
     * any domain name that fails to decode.
     */
    public final synchronized boolean loadConfig() {
        if (this.domainUrls != null) {
            return true;
        }
        HashMap<String, ArrayList<String>> loadedUrls = new HashMap<>();
        byte[] configBytes = readConfigBytes();
        if (configBytes != null && configBytes.length != 0) {
            ArrayList<DomainEntry> domainInfos = new DomainResponse(configBytes).getDomainInfos();
            if (domainInfos == null || domainInfos.size() <= 0) {
                return false;
            }
            for (int i = 0; i < domainInfos.size(); i++) {
                DomainEntry domainEntry = domainInfos.get(i);
                // A domain that fails to decode aborts the whole load, so no partial table is
                // stored in domainUrls.
                String domain = CgiSecurity.decodeHexString(domainEntry.getDomain());
                if (domain == null) {
                    return false;
                }
                ArrayList<String> urls = new ArrayList<>();
                String domainEx = CgiSecurity.decodeHexString(domainEntry.getDomainEx());
                if (domainEx != null) {
                    // Alternatives from the extra field come first in the list, ahead of IP-based
                    // ones, and are split on '|'.
                    for (String item : domainEx.split("\\|")) {
                        urls.add(item);
                    }
                }
                String ips = CgiSecurity.decodeHexString(domainEntry.getIp());
                if (ips != null) {
                    for (String ip : ips.split("\\|")) {
                        // IP alternatives are kept only for domains with a known path suffix; for
                        // others every IP is dropped.
                        String pathSuffix = getPathSuffix(domain);
                        if (pathSuffix != null) {
                            urls.add(ip + pathSuffix);
                        }
                    }
                }
                loadedUrls.put(domain, urls);
                // Every loaded domain starts at -1, so getCurrentDomain returns the plain domain
                // until setDomainIndex is called.
                this.domainIndexes.put(domain, -1);
            }
            this.domainUrls = loadedUrls;
            return true;
        }
        return false;
    }

    /**
     * Reads the whole file "A.conf" under the configuration path in 1024-byte chunks and returns
     * the decrypted bytes. Returns null if the file is absent, on I/O errors, or when decryption
     * fails; any other throwable is rethrown after the streams are closed.
     */
    public final byte[] readConfigBytes() {
        synchronized (this.lock) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            FileInputStream fileInputStream = null;
            try {
                File file = new File(FileConfig.getCgiConfigurationPath() + "A.conf");
                if (!file.exists()) {
                    try {
                        byteArrayOutputStream.close();
                    } catch (IOException e) {
                        MLog.e("CgiManager", e);
                    }
                    return null;
                }
                fileInputStream = new FileInputStream(file);
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = fileInputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    byteArrayOutputStream.write(buffer, 0, read);
                }
                byteArrayOutputStream.flush();
                byte[] decryptConfig = CgiSecurity.decryptConfig(byteArrayOutputStream.toByteArray());
                try {
                    fileInputStream.close();
                    byteArrayOutputStream.close();
                } catch (IOException e) {
                    MLog.e("CgiManager", e);
                }
                return decryptConfig;
            } catch (FileNotFoundException e) {
                MLog.e("CgiManager", e);
                try {
                    if (fileInputStream != null) {
                        fileInputStream.close();
                    }
                    byteArrayOutputStream.close();
                } catch (IOException closeError) {
                    MLog.e("CgiManager", closeError);
                }
            } catch (IOException e) {
                MLog.e("CgiManager", e);
                try {
                    if (fileInputStream != null) {
                        fileInputStream.close();
                    }
                    byteArrayOutputStream.close();
                } catch (IOException closeError) {
                    MLog.e("CgiManager", closeError);
                }
            } catch (Throwable throwable) {
                try {
                    if (fileInputStream != null) {
                        fileInputStream.close();
                    }
                    byteArrayOutputStream.close();
                } catch (IOException closeError) {
                    MLog.e("CgiManager", closeError);
                }
                throw throwable;
            }
            return null;
        }
    }

    /**
     * Looks up an alternative by position; returns null when loading fails, the domain is unknown
     * or index is past the end of its list.
     */
    public final String getDomain(String domain, int index) {
        if (!loadConfig()) {
            return null;
        }
        if (!this.domainUrls.containsKey(domain)) {
            return null;
        }
        if (index < this.domainUrls.get(domain).size()) {
            return this.domainUrls.get(domain).get(index);
        }
        return null;
    }

    public final String getPathSuffix(String domain) {
        if (domain.equalsIgnoreCase("qqmusic.qq.com")) {
            return "/login";
        }
        if (domain.equalsIgnoreCase("hello.qqmusic.qq.com")) {
            return "/hello";
        }
        if (domain.equalsIgnoreCase("base.music.qq.com")) {
            return "/base";
        }
        if (domain.equalsIgnoreCase("s.plcloud.music.qq.com")) {
            return "/splcloud";
        }
        if (domain.equalsIgnoreCase("qzone.music.qq.com")) {
            return "/qzone";
        }
        if (domain.equalsIgnoreCase("player.music.qq.com")) {
            return "/player";
        }
        if (domain.equalsIgnoreCase("proxy.music.qq.com")) {
            return "";
        }
        if (domain.equalsIgnoreCase("folder.music.qq.com")) {
            return "/folder";
        }
        return null;
    }

    /**
     * Returns the plain domain while its index is -1, otherwise the selected list entry; null for
     * unknown domains or a failed load.
     */
    public final String getCurrentDomain(String domain) {
        if (!loadConfig()) {
            return null;
        }
        if (this.domainIndexes.containsKey(domain) && this.domainUrls.containsKey(domain)) {
            int intValue = this.domainIndexes.get(domain).intValue();
            if (intValue != -1) {
                return this.domainUrls.get(domain).get(intValue);
            }
            return domain;
        }
        return null;
    }

    /**
     * Registers the single instance with InstanceManager on every call, not only when it is
     * created.
     */
    public static synchronized void initialize() {
        if (instance == null) {
            instance = new CgiManager();
        }
        InstanceManager.setInstance(instance, 3);
    }

    /**
     * Ignores domains missing from the loaded table, so only configured domains can get an index.
     */
    public synchronized void setDomainIndex(String domain, int index) {
        if (!loadConfig()) {
            return;
        }
        if (this.domainIndexes.containsKey(domain) && this.domainUrls.containsKey(domain)) {
            this.domainIndexes.put(domain, index);
        }
    }
}
