/*
 * Measures wall-clock time in milliseconds between start and a logElapsed call, logs it under the
 * timer's name, and reports it to ProfilerManager. start must run first, because a startTime of 0
 * makes every logElapsed variant return -1 and record nothing. startTime is not cleared after
 * logging, so later calls keep measuring from the same start.
 */
package app.localmusic.scan;

import com.tencent.qqmusic.innovation.common.logging.MLog;

public class PerfTimer {
    public static String TAG = "Profiler";
    public long startTime = 0;
    public long endTime = 0;
    public String name = "";
    public int count = 0;
    public double lastElapsed = 0;

    /**
     * Returns elapsed unchanged whatever conv says, so every result stays in milliseconds.
     */
    public static double convertTime(long elapsed,String conv) {
        return elapsed;
    }

    public PerfTimer() {
        this.name = "";
    }

    public final double logElapsed(String label, boolean isError) {
        return logElapsedWithLevel(label, isError, true);
    }

    /**
     * When isError is true, more than 2000 ms logs at error level. Between 1001 and 2000 ms it
     * logs at error level if isDebug is set and at warning level otherwise. Anything lower logs at
     * debug level. logElapsed always passes isDebug as true, so 1500 ms logs as an error.
     */
    public final double logElapsedWithLevel(String label, boolean isError, boolean isDebug) {
        double elapsed = -1;
        if (startTime > 0) {
            endTime = System.currentTimeMillis();
            elapsed = convertTime(endTime - startTime, "seconds");
            if (isError) {
                try {
                    if (elapsed > 2000) {
                        if (isDebug) {
                            MLog.e(TAG, name + " " + label + " time spend: " + elapsed + " ms!!!!!");
                        } else {
                            MLog.e(TAG, name + " " + label + " time spend: " + elapsed + " ms!!!!!");
                        }
                    } else if (elapsed > 1000) {
                        if (isDebug) {
                            MLog.e(TAG, name + " " + label + " time spend: " + elapsed + " ms!!!!!");
                        } else {
                            MLog.w(TAG, name + " " + label + " time spend: " + elapsed + " ms!!!!!");
                        }
                    } else {
                        if (isDebug) {
                            MLog.d(TAG, name + " " + label + " time spend: " + elapsed + " ms!!!!!");
                        } else {
                            MLog.d(TAG, name + " " + label + " time spend: " + elapsed + " ms!!!!!");
                        }
                    }
                } catch (ExceptionInInitializerError e) {
                    MLog.d(TAG, name + " " + label + " time spend: " + elapsed + " ms");
                    e.printStackTrace();
                } catch (Exception e) {
                    MLog.d(TAG, name + " " + label + " time spend: " + elapsed + " ms");
                    e.printStackTrace();
                }
            }
            // The measurement is recorded under the timer's name, not the label, so differently
            // labelled calls on one timer add to the same totals, even when isError suppressed
            // logging.
            ProfilerManager.getInstance().recordInvoke(this.name, elapsed);
        }
        return elapsed;
    }

    public double logElapsedUnlabeled() {
        return logElapsed("", true);
    }

    public double logElapsedLabeled(String label) {
        return logElapsed(label, true);
    }

    public PerfTimer withName(String name) {
        this.name = name;
        return this;
    }

    public PerfTimer start() {
        startTime = System.currentTimeMillis();
        return this;
    }

}
