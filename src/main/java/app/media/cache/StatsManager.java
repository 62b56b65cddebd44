/*
 * Process-wide holder of one StatsSink, created lazily by getInstance under a double-checked lock
 * on the class. Reports and status queries go to whichever sink was set last. With no sink, report
 * drops the data and getStatus returns 0.
 */
package app.media.cache;

import java.util.HashMap;

public class StatsManager {

    public static StatsManager instance;

    public StatsSink sink;

    public static StatsManager getInstance() {
        if (instance == null) {
            synchronized (StatsManager.class) {
                if (instance == null) {
                    instance = new StatsManager();
                }
            }
        }
        return instance;
    }

    /**
     * @return 未设置 sink 时返回 0
     */
    public int getStatus() {
        return sink != null ? sink.getStatus() : 0;
    }

    /**
     * 上报数据
     *
     * @param params 参数
     */
    public void report(HashMap<String, String> params) {
        if (sink != null) {
            sink.reportStats(params);
        }
    }

    public void setSink(StatsSink sink) {
        this.sink = sink;
    }
}
