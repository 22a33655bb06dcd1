package app.logging;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

/**
 * Immutable once built; both fields may be null, and two nulls count as equal.
 */
final class ClientInfoImpl extends ClientInfo {
    private final ClientType clientType;
    private final ClientDetails clientDetails;

    /**
     * Private, so instances come only from Builder.
     */
    private ClientInfoImpl(@Nullable ClientType clientType, @Nullable ClientDetails clientDetails) {
        this.clientType = clientType;
        this.clientDetails = clientDetails;
    }

    @Nullable
    @Override
    public ClientDetails getClientDetails() {
        return clientDetails;
    }

    @Nullable
    @Override
    public ClientType getClientType() {
        return clientType;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Any ClientInfo counts and is compared through its getters, so other subclasses can be
        // equal.
        if (!(obj instanceof ClientInfo)) {
            return false;
        }
        ClientInfo other = (ClientInfo) obj;
        return Objects.equals(clientType, other.getClientType())
                && Objects.equals(clientDetails, other.getClientDetails());
    }

    @Override
    public int hashCode() {
        int h = 1000003;
        // The product wraps around in int arithmetic. Multiplying before the second XOR makes the
        // fields' order matter, so swapping the two values changes the hash.
        return ((Objects.hashCode(clientType) ^ h) * h) ^ Objects.hashCode(clientDetails);
    }

    @Override
    public String toString() {
        return "ClientInfo{clientType=" + clientType + ", clientDetails=" + clientDetails + "}";
    }

    /**
     * Each setter replaces the earlier value. build can run more than once, each time with the
     * current values.
     */
    static final class Builder extends ClientInfo.ClientInfoBuilder {
        private ClientType clientType;
        private ClientDetails clientDetails;

        /**
         * Fields left unset stay null.
         */
        Builder() {
        }

        @NonNull
        @Override
        public ClientInfo build() {
            return new ClientInfoImpl(clientType, clientDetails);
        }

        @NonNull
        @Override
        public ClientInfo.ClientInfoBuilder setClientType(@Nullable ClientType clientType) {
            this.clientType = clientType;
            return this;
        }

        @NonNull
        @Override
        public ClientInfo.ClientInfoBuilder setClientDetails(@Nullable ClientDetails details) {
            this.clientDetails = details;
            return this;
        }
    }
}
