package app.logging;

import androidx.annotation.NonNull;

import java.util.List;

final class BatchedLogRequestImpl extends BatchedLogRequest {
    /**
     * The list is kept as given, so later changes to it show in the getter, equals and hashCode.
     */
    private final List<LogRequest> logRequests;

    BatchedLogRequestImpl(List<LogRequest> logRequests) {
        this.logRequests = logRequests;
    }

    @NonNull
    @Override
    public List<LogRequest> getLogRequests() {
        return logRequests;
    }

    @Override
    public boolean equals(Object obj) {
        // Any BatchedLogRequest can be equal, compared through its getter.
        return obj == this || obj instanceof BatchedLogRequest
                && logRequests.equals(((BatchedLogRequest) obj).getLogRequests());
    }

    @Override
    public int hashCode() {
        // XORs the list's hash with 1000003.
        return 1000003 ^ logRequests.hashCode();
    }

    @Override
    public String toString() {
        return "BatchedLogRequest{logRequests=" + logRequests + "}";
    }
}
