/*
 * Maps an integer index to a list of long ids, held in a static HashMap and stored as one string
 * in LanguagePreferences. getCache fills the map from that string while the map is empty. It
 * splits the string into entries on one separator and each entry into an index and its joined ids
 * on another. putIds joins the profile ids with a third separator, stores them under the index and
 * rewrites the whole string through save and serialize. getIds splits an index's ids back and
 * parses them as longs.
 */
package app.data;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import util.CollectionUtils;
import util.LanguagePreferences;

import static app.text.StringCipher.decrypt;

public class IdCache {

    private static final String storageKey = decrypt(-4439448799853293242L);
    /**
     * The map is shared by all methods. getCache refills it only while it is empty, so once it
     * holds anything, storage is not read again.
     */
    static HashMap<Integer, String> cache = new HashMap<>();

    private static String buildKey(String suffix) {
        return decrypt(-4439448331701857978L) + suffix;
    }

    /**
     * Returns an empty list when the map is empty or the index has no ids. A token that fails
     * Long.parseLong is skipped while the other tokens are kept.
     */
    public static ArrayList<Long> getIds(int index) {
        ArrayList<Long> result = new ArrayList<>();
        HashMap<Integer, String> cache = getCache();

        if (CollectionUtils.isEmpty(cache)) {
            return result;
        }

        String raw = cache.get(index);
        if (raw == null || TextUtils.isEmpty(raw)) {
            return result;
        }

        String[] values = raw.split(decrypt(-4439448731133816506L));
        for (String value : values) {
            long id;
            try {
                id = Long.parseLong(value);
            } catch (Exception ignored) {
                continue;
            }
            result.add(id);
        }
        return result;
    }

    public static String loadRawIds() {
        LanguagePreferences prefs = LanguagePreferences.getInstance();
        return prefs.getString(buildKey(decrypt(-4439448662414339770L)));
    }

    public static HashMap<Integer, String> getCache() {
        if (CollectionUtils.isEmpty(cache)) {
            String raw = loadRawIds();
            // An empty stored string leaves the map empty, so the next call tries the load again.
            if (TextUtils.isEmpty(raw)) {
                return cache;
            }

            String[] entries = raw.split(decrypt(-4439448653824405178L));
            for (String entry : entries) {
                String[] parts = entry.split(decrypt(-4439448645234470586L));
                // Entries that do not split into exactly two parts are ignored. Integer.parseInt
                // is not caught, so a non-numeric index throws.
                if (parts.length == 2) {
                    cache.put(Integer.parseInt(parts[0]), parts[1]);
                }
            }
        }
        return cache;
    }

    public static void setEnabled(boolean enabled) {
        LanguagePreferences prefs = LanguagePreferences.getInstance();
        // The flag goes under its own key, built by the same buildKey as the ids string.
        prefs.putBoolean(buildKey(decrypt(-4439448477730746042L)), enabled);
    }

    public static void save() {
        LanguagePreferences prefs = LanguagePreferences.getInstance();
        prefs.putString(buildKey(decrypt(-4439448662414339770L)), serialize());
    }

    /**
     * Every entry is followed by the entry separator, so the output ends with one. String.split
     * drops that trailing empty piece when getCache reads it back. The order follows HashMap
     * iteration.
     */
    public static String serialize() {
        StringBuilder builder = new StringBuilder();
        HashMap<Integer, String> cache = getCache();

        for (Map.Entry<Integer, String> entry : cache.entrySet()) {
            builder.append(entry.getKey());
            builder.append(decrypt(-4439448645234470586L));
            builder.append(entry.getValue());
            builder.append(decrypt(-4439448653824405178L));
        }
        return builder.toString();
    }

    /**
     * Replaces any ids already stored for the index and saves at once. An empty profiles list
     * stores an empty string, which getIds treats as no ids.
     */
    public static void putIds(int index, List<Profile> profiles) {
        ArrayList<String> ids = new ArrayList<>();
        for (Profile profile : profiles) {
            ids.add(String.valueOf(profile.getProfileId()));
        }

        HashMap<Integer, String> cache = getCache();
        String joined = TextUtils.join(decrypt(-4439448731133816506L), ids);

        cache.put(index, joined);

        save();
    }
}
