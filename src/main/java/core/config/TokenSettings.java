package core.config;

import p2020.a.b.KPN;

/**
 * Accessors for token values held by a lazily created KPN instance.
 */
public class TokenSettings {
    private static KPN store;

    /**
     * Holds its own KPN, separate from the one in RemoteSettings.
     */
    public static KPN getStore() {
        if (store == null) {
            store = new KPN();
        }
        return store;
    }

    /**
     * Tokens come from getF slots 0, 1 and 2 in order.
     */
    public static String getFirstToken() {
        return getStore().getF(0);
    }

    public static String getSecondToken() {
        return getStore().getF(1);
    }

    public static String getThirdToken() {
        return getStore().getF(2);
    }
}
