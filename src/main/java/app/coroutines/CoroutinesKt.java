/*
 * Starts a coroutine on its interceptor and reports any throwable raised while starting it to the
 * completion. Each start method obtains an intercepted continuation through CoroutineIntrinsics,
 * either from a given continuation or by creating one from a unary or binary body with the
 * completion, and then resumes it once with the unit value through DispatchHelper. A throwable
 * from creating, intercepting or resuming is delivered to the completion as a failure result and
 * then rethrown unchanged. startBinary$default fills in an omitted onCancellation argument from a
 * bit mask.
 */
package app.coroutines;

import app.lang.ResultFactory;
import app.lang.ResultValue;
import app.lang.UnitValue;

import app.continuation.Resumable;

import app.functions.BinaryFunction;
import app.functions.UnaryFunction;

import app.dispatch.DispatchHelper;

import app.intrinsics.CoroutineIntrinsics;

public final class CoroutinesKt {
    // Resumes the completion with the failure, then rethrows it
    private static final void resumeWithException(Resumable<?> completion, Throwable e) {
        completion.resumeWith(ResultValue.of(ResultFactory.failure(e)));
        // sneakyThrow throws before it can return, so this throw statement only lets the method
        // end without declaring checked exceptions.
        throw sneakyThrow(e);
    }

    public static final void startIntercepted(Resumable<? super UnitValue> startCoroutine, Resumable<?> completion) {
        try {
            Resumable intercepted = CoroutineIntrinsics.intercepted(startCoroutine);
            DispatchHelper.resumeCancellableDefault(intercepted, ResultValue.of(UnitValue.INSTANCE), null, 2, null);
        } catch (Throwable ex) {
            resumeWithException(completion, ex);
        }
    }

    public static final <T> void startUnary(UnaryFunction<? super Resumable<? super T>, ? extends Object> startCoroutineCancellable, Resumable<? super T> completion) {
        try {
            Resumable intercepted = CoroutineIntrinsics.intercepted(CoroutineIntrinsics.createFromUnary(startCoroutineCancellable, completion));
            DispatchHelper.resumeCancellableDefault(intercepted, ResultValue.of(UnitValue.INSTANCE), null, 2, null);
        } catch (Throwable ex) {
            resumeWithException(completion, ex);
        }
    }

    public static final <R, T> void startBinary(BinaryFunction<? super R, ? super Resumable<? super T>, ? extends Object> startCoroutineCancellable, R receiver, Resumable<? super T> completion, UnaryFunction<? super Throwable, UnitValue> onCancellation) {
        try {
            Resumable intercepted = CoroutineIntrinsics.intercepted(CoroutineIntrinsics.createFromBinary(startCoroutineCancellable, receiver, completion));
            // Unlike the other two start methods, this passes the caller's onCancellation handler,
            // which may be null, straight to the dispatcher.
            DispatchHelper.resumeCancellable(intercepted, ResultValue.of(UnitValue.INSTANCE), onCancellation);
        } catch (Throwable ex) {
            resumeWithException(completion, ex);
        }
    }

    // Bit 4 of the mask means onCancellation was omitted and defaults to null
    public static void startBinary$default(BinaryFunction block, Object receiver, Resumable completion, UnaryFunction onCancellation, int mask, Object unused) {
        // For example, mask 4 or mask 5 discards the given handler and passes null, while mask 0
        // or mask 1 keeps it.
        startBinary(block, receiver, completion, (mask & 4) != 0 ? null : onCancellation);
    }

    // Throws any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable leaves as it is, whether
        // it is checked or not.
        throw (T) thrown;
    }
}
