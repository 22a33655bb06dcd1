package loader;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Work done off the main thread: execute() tells the callback it starts, runs doInBackground()
 * on a background thread, then hands the result (or the cancel) to the callback on the main
 * thread.
 */
public abstract class AppFetchTask {

    /**
     * A cached pool shared by all tasks: idle threads are reused and new ones are made when all
     * are busy.
     */
    private static final Executor EXECUTOR = Executors.newCachedThreadPool();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private FetchCallback callback;

    public abstract Object doInBackground();

    /** Subclasses that can be cancelled say so here; the callback then hears onCancel. */
    public boolean isCancelled() {
        return false;
    }

    public void setCallback(FetchCallback callback) {
        this.callback = callback;
    }

    /** Call on the main thread. */
    public void execute() {
        if (callback != null) {
            // onStart runs synchronously on the calling thread, before the work is queued.
            callback.onStart();
        }
        EXECUTOR.execute(() -> {
            Object result = doInBackground();
            // The callback is read on the main thread at delivery, so setCallback(null) before
            // then drops the result. An exception in doInBackground means neither onCancel nor
            // onSuccess is called.
            mainHandler.post(() -> {
                if (callback == null) {
                    return;
                }
                // Cancellation is checked only after doInBackground has run to the end.
                if (isCancelled()) {
                    callback.onCancel();
                } else {
                    callback.onSuccess(result);
                }
            });
        });
    }

    public interface FetchCallback {
        void onStart();

        void onCancel();

        void onSuccess(Object result);
    }
}
