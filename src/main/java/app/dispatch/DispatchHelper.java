package app.dispatch;

import app.continuation.Resumable;
import app.functions.UnaryFunction;
import app.lang.UnitValue;

import java.util.concurrent.CancellationException;

public final class DispatchHelper {

    private DispatchHelper() {
    }

    /**
     * Resumes with the result; when that ends in a cancellation, onCancellation (if any) gets its
     * cause before the cancellation goes on to the caller.
     */
    public static <T> void resumeCancellable(Resumable<T> resumable, Object result, UnaryFunction<? super Throwable, UnitValue> onCancellation) {
        try {
            // Only CancellationException is caught; other exceptions pass without calling
            // onCancellation.
            resumable.resumeWith(result);
        } catch (CancellationException e) {
            // onCancellation may be null. The cancellation is rethrown either way.
            if (onCancellation != null) {
                onCancellation.invoke(e);
            }
            // The same exception object is rethrown, so the caller sees the original cause.
            throw e;
        }
    }

    // Bit 4 of the mask means onCancellation was omitted and defaults to null, as in CoroutinesKt
    @SuppressWarnings("unchecked")
    public static void resumeCancellableDefault(Resumable resumable, Object result, UnaryFunction onCancellation, int mask, Object unused) {
        // Only bit 4 is read: mask 5 gives null even when onCancellation is passed. The trailing
        // argument is not read.
        resumeCancellable(resumable, result, (mask & 4) != 0 ? null : onCancellation);
    }
}
