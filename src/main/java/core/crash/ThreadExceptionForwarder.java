/*
 * A coroutine exception handler registered under ExceptionHandler.KEY. On Android API 26 and 27 it
 * passes each exception to the handler returned by Thread's getUncaughtExceptionPreHandler method.
 * That method is found once by reflection and cached in a volatile field. On other API levels, or
 * when the method or its handler is missing, the exception is not passed on.
 */
package core.crash;

import coroutinecontext.TaskContext;

import coroutines.ExceptionHandler;

import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public final class ThreadExceptionForwarder extends coroutinecontext.AbstractContextElement implements ExceptionHandler {
    // Caches the looked-up Thread.getUncaughtExceptionPreHandler() method;
    // "this" marks that the lookup has not been done yet.
    private volatile Object _preHandler = this;

    public ThreadExceptionForwarder() {
        super(ExceptionHandler.KEY);
    }

    /**
     * Returns the cached Method or null, and a failed lookup caches null so it is not tried again.
     * Only a public static method is accepted, because it is later invoked with a null receiver.
     */
    private final Method findPreHandler() {
        Object preHandler = _preHandler;
        if (preHandler != this) {
            return (Method) preHandler;
        }

        Method handler = null;
        // Any Throwable from the lookup, including a missing method, leaves handler as null.
        try {
            Method method = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler");
            if (Modifier.isPublic(method.getModifiers()) &&
                    Modifier.isStatic(method.getModifiers())) {
                handler = method;
            }
        } catch (Throwable t) { }
        _preHandler = handler;
        return handler;
    }

    @Override
    public void handleException(TaskContext context, Throwable exception) throws IllegalAccessException, InvocationTargetException {
        // Only forwarded on API levels 26 and 27
        if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            Method getUncaughtExceptionPreHandler = findPreHandler();
            Object handler;
            if (getUncaughtExceptionPreHandler != null) {
                // The receiver is null because the method is static; reflection exceptions
                // propagate through the declared throws clause.
                handler = getUncaughtExceptionPreHandler.invoke(null);
            } else {
                handler = null;
            }
            // instanceof is false for null, so no call is made when no handler is set.
            if (handler instanceof Thread.UncaughtExceptionHandler) {
                ((Thread.UncaughtExceptionHandler) handler)
                        .uncaughtException(Thread.currentThread(), exception);
            }
        }
    }
}
