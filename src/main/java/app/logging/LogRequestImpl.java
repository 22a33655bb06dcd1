package app.logging;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.Objects;

/**
 * Immutable once built; unset objects stay null and unset times 0.
 */
final class LogRequestImpl extends LogRequest {
    private final ClientInfo clientInfo;
    private final List<LogEvent> logEvents;
    /**
     * Boxed, so an unset source stays null and is not confused with 0.
     */
    private final Integer logSource;
    private final String logSourceName;
    private final QosTier qosTier;
    /**
     * Primitive, so an unset time is 0 and cannot be told from a real 0.
     */
    private final long requestTimeMs;
    private final long requestUptimeMs;

    /**
     * Copies the builder's fields, so later setter calls do not change this object. The events
     * list itself is shared, not copied.
     */
    private LogRequestImpl(Builder b) {
        this.clientInfo = b.clientInfo;
        this.logEvents = b.logEvents;
        this.logSource = b.logSource;
        this.logSourceName = b.logSourceName;
        this.qosTier = b.qosTier;
        this.requestTimeMs = b.requestTimeMs;
        this.requestUptimeMs = b.requestUptimeMs;
    }

    @Nullable
    @Override
    public ClientInfo getClientInfo() {
        return clientInfo;
    }

    @Nullable
    @Override
    public List<LogEvent> getLogEvents() {
        return logEvents;
    }

    @Nullable
    @Override
    public Integer getLogSource() {
        return logSource;
    }

    @Nullable
    @Override
    public String getLogSourceName() {
        return logSourceName;
    }

    @Nullable
    @Override
    public QosTier getQosTier() {
        return qosTier;
    }

    @Override
    public long getRequestTimeMs() {
        return requestTimeMs;
    }

    @Override
    public long getRequestUptimeMs() {
        return requestUptimeMs;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Any LogRequest can be equal, compared through its getters.
        if (!(obj instanceof LogRequest)) {
            return false;
        }
        LogRequest other = (LogRequest) obj;
        return Objects.equals(clientInfo, other.getClientInfo())
                && Objects.equals(logEvents, other.getLogEvents())
                && Objects.equals(logSource, other.getLogSource())
                && Objects.equals(logSourceName, other.getLogSourceName())
                && Objects.equals(qosTier, other.getQosTier())
                && requestTimeMs == other.getRequestTimeMs()
                && requestUptimeMs == other.getRequestUptimeMs();
    }

    @Override
    public int hashCode() {
        int h = 1;
        // The same fields as equals, so equal requests hash alike. The longs are boxed here and
        // hashed as Long.hashCode, e.g. 0 hashes to 0.
        for (Object field : new Object[] {clientInfo, logEvents, logSource, logSourceName, qosTier, requestTimeMs, requestUptimeMs}) {
            // Multiplying before each XOR makes the array order decide the hash.
            h = (h * 1000003) ^ Objects.hashCode(field);
        }
        return h;
    }

    @Override
    public String toString() {
        return "LogRequest{clientInfo=" + clientInfo + ", logEvents=" + logEvents + ", logSource=" + logSource
                + ", logSourceName=" + logSourceName + ", qosTier=" + qosTier + ", requestTimeMs=" + requestTimeMs
                + ", requestUptimeMs=" + requestUptimeMs + "}";
    }

    /**
     * Nothing is checked at build time; every field may be left unset.
     */
    static final class Builder extends LogRequest.LogRequestBuilder {
        private ClientInfo clientInfo;
        private List<LogEvent> logEvents;
        private Integer logSource;
        private String logSourceName;
        private QosTier qosTier;
        private long requestTimeMs;
        private long requestUptimeMs;

        Builder() {
        }

        @NonNull
        @Override
        public LogRequest build() {
            // Each call gives a new object holding the values set so far.
            return new LogRequestImpl(this);
        }

        @NonNull
        @Override
        public LogRequest.LogRequestBuilder setClientInfo(@Nullable ClientInfo clientInfo) {
            this.clientInfo = clientInfo;
            return this;
        }

        @NonNull
        @Override
        public LogRequest.LogRequestBuilder setLogEvents(@Nullable List<LogEvent> logEvents) {
            this.logEvents = logEvents;
            return this;
        }

        /**
         * Package-private; null leaves the source unset.
         */
        @NonNull
        @Override
        LogRequest.LogRequestBuilder setLogSourceBoxed(@Nullable Integer logSource) {
            this.logSource = logSource;
            return this;
        }

        /**
         * Package-private; null leaves the name unset.
         */
        @NonNull
        @Override
        LogRequest.LogRequestBuilder setLogSourceNameBoxed(@Nullable String logSourceName) {
            this.logSourceName = logSourceName;
            return this;
        }

        @NonNull
        @Override
        public LogRequest.LogRequestBuilder setQosTier(@Nullable QosTier qosTier) {
            this.qosTier = qosTier;
            return this;
        }

        @NonNull
        @Override
        public LogRequest.LogRequestBuilder setRequestTimeMs(long requestTimeMs) {
            this.requestTimeMs = requestTimeMs;
            return this;
        }

        @NonNull
        @Override
        public LogRequest.LogRequestBuilder setRequestUptimeMs(long requestUptimeMs) {
            this.requestUptimeMs = requestUptimeMs;
            return this;
        }
    }
}
