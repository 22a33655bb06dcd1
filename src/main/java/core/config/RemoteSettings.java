/*
 * Exposes values from a single KPN instance, which getStore creates on first use and every
 * accessor shares. Each getter forwards to a KPN method with a fixed index; KPN defines what each
 * index holds.
 */
package core.config;

import p2020.a.b.KPN;

/**
 * Accessors for values held by a lazily created KPN instance.
 */
public class RemoteSettings {
    private static KPN store;

    public static KPN getStore() {
        // The instance is created only when the field is still null; later calls reuse it.
        if (store == null) {
            store = new KPN();
        }
        return store;
    }

    public static String getPrimaryHost() {
        // Both host getters read getE: the primary uses index 1 and the secondary uses index 0.
        return getStore().getE(1);
    }

    public static String getSecondaryHost() {
        return getStore().getE(0);
    }

    public static long getTimestamp() {
        // SettingsStore uses this value as the default last-sync time and writes it in markSynced.
        return getStore().getG();
    }

    public static String getRegion() {
        return getStore().getD(4);
    }

    public static String getAppKey() {
        return getStore().getD(12);
    }

    public static String getClientId() {
        return getStore().getD(11);
    }

    public static String getSecret() {
        return getStore().getD(14);
    }

    public static String getDeviceId() {
        return getStore().getD(10);
    }

    public static String getUserAgent() {
        return getStore().getD(0);
    }

    public static String getLocale() {
        return getStore().getD(13);
    }

    public static String getChannel() {
        return getStore().getD(5);
    }

    public static String getBuildTag() {
        return getStore().getD(9);
    }

    public static String getVersion() {
        return getStore().getD(2);
    }

    public static String decodeBuffer(int flags, byte[] data) {
        return getStore().testBuf(data);
    }
}
