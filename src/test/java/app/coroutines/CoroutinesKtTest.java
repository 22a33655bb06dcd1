package app.coroutines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import app.continuation.Resumable;
import app.functions.BinaryFunction;
import app.functions.UnaryFunction;
import app.lang.ResultValue;
import app.lang.UnitValue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;

import org.junit.Test;

public class CoroutinesKtTest {

    private final List<Object> results = new ArrayList<>();
    /**
     * Each resume is appended in order, so index 0 holds the first call's result and index 1 the
     * second's.
     */
    private final Resumable<Object> completion = results::add;

    @Test
    public void startUnaryDeliversTheValueOrTheFailureAndRethrows() {
        CoroutinesKt.startUnary(c -> "done", completion);
        assertEquals("done", results.get(0));
        IllegalStateException boom = new IllegalStateException();
        try {
            // The same exception object is both thrown back to the caller and handed to completion
            // as a ResultValue.Failure.
            CoroutinesKt.startUnary(c -> { throw boom; }, completion);
            fail();
        } catch (IllegalStateException e) {
            assertSame(boom, e);
        }
        assertSame(boom, ((ResultValue.Failure) results.get(1)).exception);
    }

    @Test
    public void startBinaryDefaultMaskDropsOnCancellation() {
        // The body throws before producing anything, so nothing but the cancellation ever reaches
        // completion.
        BinaryFunction<Object, Object, Object> cancelled = (receiver, c) -> { throw new CancellationException(); };
        List<Throwable> causes = new ArrayList<>();
        UnaryFunction<Throwable, UnitValue> onCancellation = cause -> {
            causes.add(cause);
            return UnitValue.INSTANCE;
        };
        // With mask 2 the passed handler gets the cause once; mask 6 also sets bit 4, and the
        // handler is never called. The exception escapes in both cases.
        for (int mask : new int[] {2, 6}) {
            try {
                CoroutinesKt.startBinary$default(cancelled, "receiver", completion, onCancellation, mask, null);
                fail();
            } catch (CancellationException expected) {
                assertEquals(mask == 2 ? 1 : 0, causes.size());
                // Cleared so each mask is checked on its own count.
                causes.clear();
            }
        }
    }
}
