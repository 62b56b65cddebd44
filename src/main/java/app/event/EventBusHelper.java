/*
 * Wraps one shared greenrobot EventBus so every post, register and unregister goes through the
 * same instance. None of these calls throws to its caller; each failure is logged instead.
 */
package app.event;

import android.os.SystemClock;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.util.JobDispatcher;

import org.greenrobot.eventbus.EventBus;

/**
 * Event总线.
 */
public class EventBusHelper {

    /**
     * Asynchronous deliveries on this bus run on JobDispatcher.asyncTool instead of the EventBus
     * default executor.
     */
    public static final EventBus eventBus =
            EventBus.builder()
                    .executorService(JobDispatcher.asyncTool)
                    .build();

    public static void post(Object event) {
        try {
            eventBus.post(event);
        } catch (Exception e) {
            MLog.e("DefaultEventBus", "Exception on post: ", e);
        }
    }

    public static void register(Object object) {
        try {
            // EventBus rejects a second registration of the same subscriber, so this check makes
            // repeated register calls harmless.
            if (!eventBus.isRegistered(object)) {
                long t = SystemClock.elapsedRealtime();
                eventBus.register(object);

                // Logs how many milliseconds the registration took.
                MLog.i("DefaultEventBus", object + "[register] cost " + (SystemClock.elapsedRealtime() - t));
            }
        } catch (Exception e) {
            MLog.e("DefaultEventBus", "Exception on register: ", e);
        }
    }

    public static void unregister(Object object) {
        try {
            eventBus.unregister(object);
        } catch (Exception e) {
            MLog.e("DefaultEventBus", "Exception on unregister: ", e);
        }
    }

}
