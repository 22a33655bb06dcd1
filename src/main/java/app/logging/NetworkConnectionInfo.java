package app.logging;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Both values are nullable on the builder and on the built object, so callers must handle null
 * from either getter.
 */
public abstract class NetworkConnectionInfo {
    public NetworkConnectionInfo() {
    }

    /**
     * Each call returns a new builder of the NetworkConnectionInfoImpl type.
     */
    @NonNull
    public static NetworkConnectionInfo.Builder builder() {
        return new NetworkConnectionInfoImpl.NetworkConnectionInfoBuilder();
    }

    @Nullable
    public abstract NetworkType getNetworkType();

    @Nullable
    public abstract MobileSubtype getMobileSubtype();

    public enum NetworkType {
        NONE, MOBILE, WIFI, ETHERNET
    }

    public enum MobileSubtype {
        UNKNOWN, EDGE, UMTS, LTE, NR
    }

    public abstract static class Builder {
        public Builder() {
        }

        @NonNull
        public abstract NetworkConnectionInfo build();

        @NonNull
        public abstract Builder setMobileSubtype(@Nullable MobileSubtype mobileSubtype);

        @NonNull
        public abstract Builder setNetworkType(@Nullable NetworkType networkType);
    }
}
