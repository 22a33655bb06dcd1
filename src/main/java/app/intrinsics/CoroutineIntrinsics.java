package app.intrinsics;

import app.continuation.Resumable;
import app.functions.BinaryFunction;
import app.functions.UnaryFunction;
import app.lang.ResultValue;
import app.lang.UnitValue;

public final class CoroutineIntrinsics {

    private CoroutineIntrinsics() {
    }

    /**
     * No interceptor is installed here, so a resumable runs as it is.
     */
    public static <T> Resumable<T> intercepted(Resumable<T> resumable) {
        // Returns the same object, so resuming it is not moved to another thread.
        return resumable;
    }

    /**
     * A start that, once resumed, runs the block with the completion and resumes the completion with
     * what the block returns; what the block throws goes to the one who resumed the start.
     */
    public static <T> Resumable<UnitValue> createFromUnary(UnaryFunction<? super Resumable<? super T>, ?> block, Resumable<? super T> completion) {
        // The unit the start is resumed with is ignored. The block's return value is passed on as
        // it is, even a Failure.
        return unit -> completion.resumeWith(ResultValue.of(block.invoke(completion)));
    }

    /**
     * Works as createFromUnary does, with the receiver as the block's first argument.
     */
    public static <R, T> Resumable<UnitValue> createFromBinary(BinaryFunction<? super R, ? super Resumable<? super T>, ?> block, R receiver, Resumable<? super T> completion) {
        return unit -> completion.resumeWith(ResultValue.of(block.invoke(receiver, completion)));
    }
}
