package app.executor;

import java.util.concurrent.Executor;

/**
 * Runs each task on the executor it wraps.
 */
class WrappedExecutor implements Executor {

    private final Executor executor;

    WrappedExecutor(Executor executor) {
        this.executor = executor;
    }

    @Override
    public void execute(Runnable task) {
        // Adds nothing: thread, order and rejection are those of the wrapped executor.
        executor.execute(task);
    }
}
