package app.minibar;

import o.r.b.a;

/**
 * Wraps a Runnable as an a so it can be passed where one is expected.
 */
public final class BackgroundRunnableTask implements a {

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
