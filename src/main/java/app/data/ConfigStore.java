/*
 * Finds a ConfigEntry in a list saved under one key. findEntry loads the list once and tries
 * findMatchingEntry up to three times, each time with broader arguments. The first try uses the
 * caller's option and route, the second the caller's option with a fixed route, and the third a
 * fixed option and route, and the first non-null result wins. loadEntries and saveEntries share
 * the key built by buildKey.
 */
package app.data;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import app.storage.PrefsBase;
import util.CollectionUtils;

import static app.text.StringCipher.decrypt;

public class ConfigStore extends PrefsBase {

    private static final String storageKey = decrypt(-4439449852120280762L);

    private static String buildKey(String suffix) {
        return decrypt(-4439449564357471930L) + suffix;
    }

    /**
     * An entry matches when its name equals baseOption ignoring case and its options are not
     * empty. One of its options must then either contain a constant while the route equals another
     * constant, or appear inside the route ignoring case. For example, route "abc-xyz" matches
     * option "XYZ". Entries with a null name are skipped, a null baseOption matches nothing, and
     * the first match in list order wins.
     */
    public static ConfigEntry findMatchingEntry(List<ConfigEntry> entries, String baseOption, String trafficRoute) {
        if (entries == null || entries.size() == 0) {
            return null;
        }

        for (ConfigEntry entry : entries) {
            List<String> options = entry.getOptions();

            if (entry.getName() == null || baseOption == null) {
                continue;
            }

            if (TextUtils.equals(entry.getName().toLowerCase(),
                    baseOption.toLowerCase()) && !CollectionUtils.isEmpty(options)) {

                for (String option : options) {
                    if ((decrypt(-4439449783400804026L).equals(trafficRoute))
                            && option.toLowerCase().contains(decrypt(-4439449817760542394L))) {

                        return entry;
                    }

                    if (trafficRoute != null && trafficRoute.toLowerCase().contains(option.toLowerCase())) {
                        return entry;
                    }
                }
            }
        }
        return null;
    }

    public static ArrayList<ConfigEntry> loadEntries() {
        String key = buildKey(decrypt(-4439449611602112186L));
        return getSettings().getArrayList(key, ConfigEntry.class);
    }

    public static ConfigEntry findEntry(String baseOption, String trafficRoute) {
        List<ConfigEntry> entries = loadEntries();

        ConfigEntry entry = findMatchingEntry(entries, baseOption, trafficRoute);

        // Falls back to the same option with a fixed route only when the caller's route found
        // nothing.
        if (entry == null) {
            entry = findMatchingEntry(entries, baseOption, decrypt(-4439449706091392698L));
        }

        if (entry == null) {
            entry = findMatchingEntry(entries, decrypt(-4439449740451131066L), decrypt(-4439449749041065658L));
        }
        return entry;
    }

    public static void saveEntries(ArrayList<ConfigEntry> entries) {
        String key = buildKey(decrypt(-4439449611602112186L));
        getSettings().putArrayList(key, entries);
    }

}
