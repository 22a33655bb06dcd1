/*
 * Defines how to load an object of a given class and pass it to a callback. loadAsync takes an
 * Executor for the work, and load takes none.
 */
package app.loader;

import java.util.concurrent.Executor;

public interface ResultLoader {
    <T> void loadAsync(final Class<T> targetClass, final Executor executor, final ResultCallback<? super T> callback);
    <T> void load(final Class<T> targetClass, final ResultCallback<? super T> callback);
}
