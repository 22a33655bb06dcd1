/*
 * Keeps the stored list of ProfileConfig entries in memory. getItems loads it from the settings
 * object on first use and then returns the cached list. setItems replaces both the cache and the
 * stored copy, and findById searches the list that getItems returns.
 */
package app.storage;

import app.data.ProfileConfig;

import com.google.common.collect.Iterables;

import java.util.ArrayList;

import app.text.StringCipher;

import util.CollectionUtils;

public class ItemStore extends PrefsBase {

    private static final String keyPrefix = StringCipher.decrypt(-4439430000781438650L);
    private static ArrayList<app.data.ProfileConfig> cachedItems = null;

    /**
     * Unlike AppPrefs.scopedKey, this does not call prefixKey, so no suffix is appended.
     */
    private static String scopedKey(String key) {
        return StringCipher.decrypt(-4439429803212943034L) + key;
    }

    public static ProfileConfig findById(long id) {
        ArrayList<ProfileConfig> items = getItems();
        if (CollectionUtils.isEmpty(items)) {
            return null;
        }
        // Returns the first item whose config id equals id, or null; matchesId skips null
        // elements.
        return Iterables.tryFind(items, item -> matchesId(id, item)).orNull();
    }

    public static ArrayList<app.data.ProfileConfig> getItems() {
        // The cache is tested for null, so when getList itself returns null the load is tried
        // again on the next call.
        if (cachedItems == null) {
            cachedItems = PrefsBase.getSettings().getList(
                    scopedKey(StringCipher.decrypt(-4439429897702223546L)), app.data.ProfileConfig.class);
        }
        return cachedItems;
    }

    private static boolean matchesId(long id, ProfileConfig item) {
        if (item == null) {
            return false;
        }
        return item.getConfigId() == id;
    }

    public static void setItems(ArrayList<app.data.ProfileConfig> items) {
        // A null argument is ignored and leaves both the cache and storage unchanged.
        if (items != null) {
            cachedItems = items;
            PrefsBase.getSettings().putList(scopedKey(StringCipher.decrypt(-4439429897702223546L)), items);
        }
    }

}
