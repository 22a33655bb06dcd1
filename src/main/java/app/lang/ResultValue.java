package app.lang;

/**
 * A result as Resumable.resumeWith takes it: the value itself, or a Failure holding what was thrown.
 */
public final class ResultValue {

    public static final Companion Companion = new Companion();

    private ResultValue() {
    }

    public static Object of(Object value) {
        return value;
    }

    public static final class Companion {
        private Companion() {
        }
    }

    public static final class Failure {
        public final Throwable exception;

        Failure(Throwable exception) {
            this.exception = exception;
        }
    }
}
