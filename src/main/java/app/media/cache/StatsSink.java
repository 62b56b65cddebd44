/*
 * Destination for statistics: StatsManager forwards each parameter map and status query to the
 * sink set on it.
 */
package app.media.cache;

import java.util.HashMap;

/**
 * Sink 负责将数据内容传递出去
 */
public interface StatsSink {
    void reportStats(HashMap<String, String> params);
    /**
     * 获取状态
     */
    int getStatus();
}
