package app.media.cache;

/**
 * 统一处理接口回调
 */
public final class StatsInvoker implements kotlin.jvm.functions.Function3<Object, Object, Object, Object> {
    // 回调
    public final VideoStatsListener callback;
    // 构造函数
    public StatsInvoker(VideoStatsListener callback) {
        this.callback = callback;
    }

    // 处理调用
    @Override
    public final Object invoke(Object dur, Object totalTimetook, Object tickTime) {
        // 调用状态监听器内部逻辑
        this.callback.onStats(((Integer)dur).intValue(), ((Long)totalTimetook).longValue(), ((Integer)tickTime).intValue());
        // The call always returns null.
        return null;
    }
}
