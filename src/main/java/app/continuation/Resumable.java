package app.continuation;

/**
 * Goes on with a result: a plain value, or a failure made by ResultFactory.failure.
 */
public interface Resumable<T> {

    /**
     * Takes Object rather than T, so a ResultValue.Failure can arrive in place of a value.
     */
    void resumeWith(Object result);
}
