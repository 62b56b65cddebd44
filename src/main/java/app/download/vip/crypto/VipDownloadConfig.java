/*
 * Static switch returned by isEnabled; it starts true and can be changed.
 */
package app.download.vip.crypto;

/**
 * VIP下载配置
 */
public class VipDownloadConfig {
    public static boolean enabled = true;

    public static boolean isEnabled() {
        return enabled;
    }
}
