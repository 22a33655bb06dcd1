package app.loader;

/**
 * Has no methods; T only names the result type.
 */
public interface ResultCallback<T> {
}
