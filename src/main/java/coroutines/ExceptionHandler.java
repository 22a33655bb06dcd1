package coroutines;

import coroutinecontext.TaskContext;

import java.lang.reflect.InvocationTargetException;

/**
 * Handles an exception that a task of the given context did not catch.
 */
public interface ExceptionHandler {

    /**
     * An anonymous instance, so only this exact object equals the key.
     */
    TaskContext.Key<ExceptionHandler> KEY = new TaskContext.Key<ExceptionHandler>() {
    };

    void handleException(TaskContext context, Throwable exception) throws IllegalAccessException, InvocationTargetException;
}
