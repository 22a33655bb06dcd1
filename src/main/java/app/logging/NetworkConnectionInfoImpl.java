/*
 * Immutable implementation of NetworkConnectionInfo holding a network type and a mobile subtype,
 * either of which may be null. Instances come only from NetworkConnectionInfoBuilder, whose build
 * passes the current values to the private constructor. equals and hashCode both use the two
 * fields, so any NetworkConnectionInfo with the same values counts as equal.
 */
package app.logging;

import androidx.annotation.Nullable;

final class NetworkConnectionInfoImpl
        extends NetworkConnectionInfo {
    private final NetworkType networkType;
    private final MobileSubtype mobileSubtype;

    @Nullable
    @Override
    public MobileSubtype getMobileSubtype() {
        return mobileSubtype;
    }

    @Nullable
    @Override
    public NetworkConnectionInfo.NetworkType getNetworkType() {
        return networkType;
    }

    @Override
    public boolean equals(Object obj) {
        boolean networkTypeEqual;
        boolean mobileSubtypeEqual;
        if (obj == this) {
            return true;
        }
        // Accepts any NetworkConnectionInfo, not only this class, and compares through the other
        // object's getters.
        if (!(obj instanceof NetworkConnectionInfo)) {
            return false;
        }
        NetworkConnectionInfo other = (NetworkConnectionInfo) obj;
        // Two null network types count as equal, while a null on only one side makes the objects
        // unequal.
        if (networkType == null) {
            networkTypeEqual = other.getNetworkType() == null;
        } else {
            networkTypeEqual = networkType.equals(other.getNetworkType());
        }
        // Returns before the subtype check as soon as the network types differ.
        if (!networkTypeEqual) {
            return false;
        }
        if (mobileSubtype == null) {
            mobileSubtypeEqual = other.getMobileSubtype() == null;
        } else {
            mobileSubtypeEqual = mobileSubtype.equals(other.getMobileSubtype());
        }
        return mobileSubtypeEqual;
    }

    @Override
    public int hashCode() {
        // XORs the type hash with 1000003, multiplies by 1000003 and then XORs in the subtype
        // hash; a null field contributes 0. With both fields null, the result is the int product
        // 1000003 * 1000003, wrapped on overflow.
        int h = 1000003;
        return (((networkType == null ? 0 : networkType.hashCode()) ^ h) * h) ^ (mobileSubtype != null ? mobileSubtype.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "NetworkConnectionInfo{" +
                "networkType=" +
                networkType +
                ", mobileSubtype=" +
                mobileSubtype +
                "}";
    }

    /**
     * Private, so the builder is the only way to create an instance.
     */
    private NetworkConnectionInfoImpl(@Nullable NetworkType networkType, @Nullable MobileSubtype mobileSubtype){
        this.networkType = networkType;
        this.mobileSubtype = mobileSubtype;
    }


    /**
     * Mutable; each setter returns this for chaining. build can be called more than once and gives
     * a new object from the current values each time.
     */
    static final class NetworkConnectionInfoBuilder extends NetworkConnectionInfo.Builder {
        private NetworkType networkType;
        private MobileSubtype mobileSubtype;

        NetworkConnectionInfoBuilder(){
        }

        @Override
        public NetworkConnectionInfo build(){
            return new NetworkConnectionInfoImpl(networkType,mobileSubtype);
        }

        @Override
        public Builder setMobileSubtype(@Nullable MobileSubtype mobileSubtype){
            this.mobileSubtype = mobileSubtype;
            return this;
        }

        @Override
        public Builder setNetworkType(@Nullable NetworkType networkType){
            this.networkType = networkType;
            return this;
        }
    }

}
