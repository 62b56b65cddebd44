/*
 * Counts CPUs by listing entries under /sys/devices/system/cpu whose names are "cpu" plus digits.
 * A positive count is cached in the static cpuCount and returned directly on later calls. If the
 * listing yields nothing, 0 is returned and not cached, so the next call scans again. An exception
 * during the scan yields 1.
 */
package app.cpu;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

public class CpuUtil {

    public static Float cpuLoad = Float.valueOf(0.0F);

    public static int cpuCount = 0;

    public static boolean countCached = false;

    public static int getCpuCount() {
        // Only a positive count counts as cached, so a null listing, which leaves cpuCount at 0,
        // is retried on every call.
        if (cpuCount > 0){
            return cpuCount;
        }
        try {
            class CpuDirFilter implements FileFilter {
                @Override
                public boolean accept(File pathname) {
                    // Only "cpu" followed by one or more digits matches, so entries like cpufreq are
                    // skipped.
                    if (Pattern.matches("cpu[0-9]+", pathname.getName())) {
                        return true;
                    }
                    return false;
                }
            }
            File dir = new File("/sys/devices/system/cpu/");
            File[] files = dir.listFiles(new CpuDirFilter());
            // 这里的逻辑假设从cpu0开始，每个都有
            if (files != null) {
                // This is the number of matching entries, not the highest index plus one: cpu0
                // through cpu7 gives 8.
                cpuCount = files.length;
            }

            return cpuCount ;
        } catch (Exception e) {
            // The fallback of 1 is not stored in cpuCount.
            return 1;
        }
    }
}
