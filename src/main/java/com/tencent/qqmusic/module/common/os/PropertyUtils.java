package com.tencent.qqmusic.module.common.os;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;

/**
 * Reads a system property with the getprop command.
 */
public class PropertyUtils {

    /**
     * The property's value, or defaultValue when it is empty, unreadable or getprop takes longer
     * than timeoutMs.
     */
    public static String get(String key, String defaultValue, long timeoutMs) {
        Process process = null;
        try {
            process = new ProcessBuilder("getprop", key).redirectErrorStream(true).start();
            if (!process.waitFor(timeoutMs, TimeUnit.MILLISECONDS)) {
                return defaultValue;
            }
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line = reader.readLine();
                return line == null || line.trim().isEmpty() ? defaultValue : line.trim();
            }
        } catch (Exception e) {
            return defaultValue;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }
}
