package app.minibar;

import o.r.b.a;

/**
 * Wraps a Runnable as an a so it can be passed where one is expected.
 */
public final class MainThreadRunnableTask implements a {

    public final Runnable task;

    public MainThreadRunnableTask(Runnable runnable) {
        task = runnable;
    }

    @Override
    public Object invoke() {
        // Hands the task to runDirectly; invoke always returns null.
        MiniBarController.runDirectly(task);
        return null;
    }
}
