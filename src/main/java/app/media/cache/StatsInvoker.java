/*
 * Adapts a VideoStatsListener to a Kotlin three-argument function. Each invoke unboxes its
 * Integer, Long and Integer arguments, forwards them to onStats and returns Unit. A null argument
 * throws NullPointerException when it is unboxed.
 */
package app.media.cache;

/**
 * 统一处理接口回调
 */
public final class StatsInvoker implements kotlin.jvm.functions.Function3<Integer, Long, Integer, kotlin.Unit> {
    // 回调
    public final VideoStatsListener callback;
    // 构造函数
    public StatsInvoker(VideoStatsListener callback) {
        this.callback = callback;
    }

    // 处理调用
    @Override
    public final kotlin.Unit invoke(Integer dur, Long totalTimetook, Integer tickTime) {
        // 调用状态监听器内部逻辑
        this.callback.onStats(dur.intValue(), totalTimetook.longValue(), tickTime.intValue());
        return kotlin.Unit.INSTANCE;
    }
}
