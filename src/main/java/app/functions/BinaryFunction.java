package app.functions;

/**
 * createFromBinary passes the receiver as a and the completion as b.
 */
public interface BinaryFunction<A, B, R> {

    R invoke(A a, B b);
}
