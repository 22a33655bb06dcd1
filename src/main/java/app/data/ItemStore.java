package app.data;

import java.util.ArrayList;
import java.util.List;

import app.storage.PrefsBase;

import static app.text.StringCipher.decrypt;

/**
 * Stores cached items as one list. The load and save calls use different encrypted key constants,
 * so saved items are read back only if both decrypt to the same key.
 */
public class ItemStore extends PrefsBase {

    public static List<CachedItem> loadItems() {
        String key = decrypt(-4439449950904528570L);
        return getSettings().getList(key, CachedItem.class);
    }

    public static void saveItems(ArrayList<CachedItem> entries) {
        String key = decrypt(-4439449899364921018L);
        // The list is copied before it is handed to the store.
        getSettings().putList(key, new ArrayList<>(entries));
    }

}
