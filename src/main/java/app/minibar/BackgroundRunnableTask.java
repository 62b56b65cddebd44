package app.minibar;

import kotlin.jvm.functions.Function0;

/**
 * Wraps a Runnable as a Function0 so it can be passed where one is expected.
 */
public final class BackgroundRunnableTask implements Function0<Object> {

    public final Runnable task;

    public BackgroundRunnableTask(Runnable runnable) {
        task = runnable;
    }

    @Override
    public Object invoke() {
        // Hands the task to runImmediately; invoke always returns null.
        MiniBarController.runImmediately(task);
        return null;
    }

}
