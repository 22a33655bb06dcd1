package app.logging;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

/**
 * Immutable once built; both fields may be null, and two nulls count as equal.
 */
final class ClientInfoImpl extends ClientInfo {
    private final ClientType clientType;
    private final ClientDetails networkConnectionInfo;

    private ClientInfoImpl(@Nullable ClientType clientType, @Nullable ClientDetails networkConnectionInfo) {
        this.clientType = clientType;
        this.networkConnectionInfo = networkConnectionInfo;
    }

    @Nullable
    @Override
    public ClientDetails getNetworkConnectionInfo() {
        return networkConnectionInfo;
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
        if (!(obj instanceof ClientInfo)) {
            return false;
        }
        ClientInfo other = (ClientInfo) obj;
        return Objects.equals(clientType, other.getClientType())
                && Objects.equals(networkConnectionInfo, other.getNetworkConnectionInfo());
    }

    @Override
    public int hashCode() {
        int h = 1000003;
        return ((Objects.hashCode(clientType) ^ h) * h) ^ Objects.hashCode(networkConnectionInfo);
    }

    @Override
    public String toString() {
        return "ClientInfo{clientType=" + clientType + ", networkConnectionInfo=" + networkConnectionInfo + "}";
    }

    static final class Builder extends ClientInfo.ClientInfoBuilder {
        private ClientType clientType;
        private ClientDetails networkConnectionInfo;

        Builder() {
        }

        @NonNull
        @Override
        public ClientInfo build() {
            return new ClientInfoImpl(clientType, networkConnectionInfo);
        }

        @NonNull
        @Override
        public ClientInfo.ClientInfoBuilder setClientType(@Nullable ClientType clientType) {
            this.clientType = clientType;
            return this;
        }

        @NonNull
        @Override
        public ClientInfo.ClientInfoBuilder setNetworkConnectionInfo(@Nullable ClientDetails details) {
            this.networkConnectionInfo = details;
            return this;
        }
    }
}
