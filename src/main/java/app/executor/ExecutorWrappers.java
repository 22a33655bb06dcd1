/*
 * Wraps the given executor in a new WrappedExecutor on each call.
 */
package app.executor;

import java.util.concurrent.Executor;

public class ExecutorWrappers {
    public static Executor wrap(Executor executor) {
        return new WrappedExecutor(executor);
    }
}
