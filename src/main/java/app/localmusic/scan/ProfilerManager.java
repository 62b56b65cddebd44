/*
 * Keeps one process-wide registry of PerfTimers by name, together with per-name call counts and
 * summed milliseconds. getProfiler hands out a shared timer for each name, and each started timer
 * feeds recordInvoke when it logs.
 */
package app.localmusic.scan;

import app.res.InstanceManager;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public class ProfilerManager extends InstanceManager {
    public static volatile ProfilerManager instance;

    /**
     * Double-checked locking on a volatile field, so at most one instance is created even when
     * threads race.
     */
    public static ProfilerManager getInstance() {
        if (instance == null) {
            synchronized(ProfilerManager.class) {
                if (instance == null) {
                    instance = new ProfilerManager();
                }
            }
        }
        return instance;
    }


    public ConcurrentHashMap<String, PerfTimer> profilers = new ConcurrentHashMap<>();

    /**
     * If two threads ask for the same new name, putIfAbsent keeps the first timer stored, and both
     * callers receive that same timer.
     */
    public PerfTimer getProfiler(String name) {
        if (profilers.get(name) != null) {
            return profilers.get(name);
        } else {
            PerfTimer prof = new PerfTimer().withName(name);
            PerfTimer existing = profilers.putIfAbsent(name, prof);
            return existing != null ? existing : prof;
        }
    }

    public ConcurrentHashMap<String, HashMap<String, Object>> invokeStats = new ConcurrentHashMap<>();

    /**
     * Synchronized because it reads and then writes the inner HashMap, which has no locking of its
     * own. The casts rely on an Integer count and a Double total, as stored here. For example, a
     * count of 2 with a total of 300.0 plus an elapsed time of 50 becomes 3 and 350.0.
     */
    public synchronized void recordInvoke(String interfaceName, double elapsed) {
        if (invokeStats.get(interfaceName) != null) {
            HashMap<String, Object> invokeInfo = invokeStats.get(interfaceName);
            int invokeCount = (int)invokeInfo.get("invokeCount");
            double totalTime = (double)invokeInfo.get("totalTime");
            totalTime = totalTime + elapsed;
            invokeInfo.put("invokeCount", invokeCount + 1);
            invokeInfo.put("totalTime", totalTime);
            invokeStats.put(interfaceName, invokeInfo);
        } else {
            HashMap<String, Object> invokeInfo = new HashMap<>();
            invokeInfo.put("invokeCount", 1);
            invokeInfo.put("totalTime", elapsed);
            invokeStats.put(interfaceName, invokeInfo);
        }
    }

}
