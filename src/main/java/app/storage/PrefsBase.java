/*
 * Shared helpers for the storage classes: access to the LanguagePreferences singleton, the suffix
 * that prefixKey appends, and an emptiness check handed to CollectionUtils.
 */
package app.storage;

import util.CollectionUtils;

import util.LanguagePreferences;

import app.text.StringCipher;

public class PrefsBase {
    public static String prefixKey(String key) {
        // Appends a fixed string from StringCipher.decrypt after the given key.
        return key + StringCipher.decrypt(-4439427101678513850L);
    }

    public static LanguagePreferences getSettings() {
        return LanguagePreferences.getInstance();
    }

    public static boolean isNullOrEmpty(Object object) {
        return CollectionUtils.isEmpty(object);
    }

}
