package app.data;

import android.content.Context;

import java.util.ArrayList;
import java.util.Set;

import app.storage.PrefsBase;

import static app.text.StringCipher.decrypt;

/**
 * Static accessors for string sets and lists kept in the shared settings store; each pair of
 * getter and saver shares its own encrypted key.
 */
public class PrefsHelper extends PrefsBase {

    /**
     * Returns null when nothing is stored under this key, because null is passed as the default.
     */
    public static Set<String> getSelectedApps(Context context) {
        // The context argument is not used; all reads go through getSettings().
        return getSettings().getStringSet(decrypt(-4439446931542519482L), null);
    }

    /**
     * Reads a list rather than a set, so order and duplicates are kept as stored.
     */
    public static ArrayList<String> getStringList(Context context) {
        return getSettings().getStringList(decrypt(-4439447257960033978L));
    }

    public static Set<String> getUnselectedApps(Context context) {
        return getSettings().getStringSet(decrypt(-4439447086161342138L), null);
    }

    public static void saveSelectedApps(Context context, Set<String> set) {
        getSettings().putStringSet(decrypt(-4439446931542519482L), set);
    }

    public static void saveStringList(Context context, ArrayList<String> list) {
        getSettings().putStringList(decrypt(-4439447257960033978L), list);
    }

    public static void saveUnselectedApps(Context context, Set<String> set) {
        getSettings().putStringSet(decrypt(-4439447086161342138L), set);
    }
}
