/*
 * Tells literal IP addresses from host names with two patterns: a strict dotted-quad IPv4 form and
 * a looser IPv6 form.
 */
package com.tencent.qqmusic.module.common.network.ip;

import java.util.regex.Pattern;

/**
 * Tells literal IP addresses (IPv4 dotted quad, or IPv6) from host names.
 */
public class IPValidator {

    private static final IPValidator INSTANCE = new IPValidator();
    private static final Pattern IPV4 = Pattern.compile(
            "^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");
    /**
     * Any mix of hex digits, colons and dots with at least one colon passes, e.g. "::1"; a suffix
     * such as "%wlan0" fails.
     */
    private static final Pattern IPV6 = Pattern.compile("^[0-9a-fA-F:]*:[0-9a-fA-F:.]*$");

    public static IPValidator getInstance() {
        return INSTANCE;
    }

    public boolean isValid(String s) {
        return s != null && (IPV4.matcher(s).matches() || (s.indexOf(':') >= 0 && IPV6.matcher(s).matches()));
    }
}
