package app.lang;

public final class ResultFactory {

    private ResultFactory() {
    }

    /**
     * Wraps the exception rather than throwing it; the resumable decides what to do with it.
     */
    public static Object failure(Throwable exception) {
        return new ResultValue.Failure(exception);
    }
}
