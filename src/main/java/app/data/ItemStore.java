/*
 * loadItems and saveItems use the same constant key. saveItems passes a fresh copy of the given
 * list to putList.
 */
package app.data;

import java.util.ArrayList;
import java.util.List;

import app.storage.PrefsBase;

import static app.text.StringCipher.decrypt;

/**
 * Stores cached items as one list under one key.
 */
public class ItemStore extends PrefsBase {

    public static List<CachedItem> loadItems() {
        String key = decrypt(-4439449899364921018L);
        return getSettings().getList(key, CachedItem.class);
    }

    public static void saveItems(ArrayList<CachedItem> entries) {
        String key = decrypt(-4439449899364921018L);
        getSettings().putList(key, new ArrayList<>(entries));
    }

}
