package app.lang;

/**
 * A result as Resumable.resumeWith takes it: the value itself, or a Failure holding what was thrown.
 */
public final class ResultValue {

    private ResultValue() {
    }

    /**
     * Returns the value unwrapped, null included; only failures get a wrapper.
     */
    public static Object of(Object value) {
        return value;
    }

    public static final class Failure {
        public final Throwable exception;

        /**
         * Package-private, so failures are made through ResultFactory.failure.
         */
        Failure(Throwable exception) {
            this.exception = exception;
        }
    }
}
