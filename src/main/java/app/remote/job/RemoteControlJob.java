/*
 * A ThreadPool job that, when run, passes its stored position and the pool's job context to the
 * RemoteControlManager's notifyMetaOnEvent, then returns null as its result.
 */
package app.remote.job;

import com.tencent.qqmusic.innovation.common.util.thread.ThreadPool;
import com.tencent.qqmusiccommon.util.music.RemoteControlManager;

public final class RemoteControlJob implements ThreadPool.Job {
    public final RemoteControlManager manager;
    public final int position;

    public RemoteControlJob(final RemoteControlManager manager, final int position) {
        this.manager = manager;
        this.position = position;
    }

    @Override
    public final Object run(final ThreadPool.JobContext jobContext) {
        this.manager.notifyMetaOnEvent(this.position, jobContext);
        return null;
    }
}
