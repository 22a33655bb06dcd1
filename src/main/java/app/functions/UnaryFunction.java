package app.functions;

/**
 * Used for coroutine blocks and for cancellation handlers.
 */
public interface UnaryFunction<A, R> {

    R invoke(A a);
}
