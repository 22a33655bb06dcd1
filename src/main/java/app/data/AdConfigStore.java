/*
 * Resolves the ad unit ID for an ad type from a saved list of KeyValue pairs. getAdUnitId checks
 * the AppConfig unlock flag first, which gives fixed IDs for four types, and then the isAdAllowed
 * gate. After that it builds a slot key from the type's prefix and the index, reloads the list
 * through loadEntries and looks the key up with findByKey. loadEntries and saveEntries build the
 * same storage key through buildKey, so a saved list is what later lookups read.
 */
package app.data;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import app.ads.AdType;
import app.config.AppConfig;
import app.storage.PrefsBase;

import static app.text.StringCipher.decrypt;

public class AdConfigStore extends PrefsBase {

    private static final String prefix = decrypt(-4439448013874278074L);
    public static String interstitialSlot = decrypt(-4439448048234016442L);
    public static String bannerSlot = decrypt(-4439448108363558586L);
    public static String rewardSlot = decrypt(-4439448172788068026L);
    public static String nativeSlot = decrypt(-4439448237212577466L);
    public static String blockedBrand = decrypt(-4439448301637086906L);

    /**
     * The constant and the suffix are joined first, and the result then goes through
     * PrefsBase.prefixKey.
     */
    private static String buildKey(String suffix) {
        return prefixKey(decrypt(-4439447403988922042L) + suffix);
    }

    /**
     * Returns the first entry in list order whose key matches, or null for a null or empty list or
     * when nothing matches. TextUtils.equals treats two nulls as equal, so a null key finds an
     * entry whose key is null.
     */
    public static KeyValue findByKey(List<KeyValue> entries, String key) {
        if (entries == null || entries.size() == 0) {
            return null;
        }

        for (KeyValue entry : entries) {
            if (TextUtils.equals(entry.getKey(), key)) {
                return entry;
            }
        }
        return null;
    }

    public static List<KeyValue> loadEntries() {
        String key = buildKey(decrypt(-4439447438348660410L));
        return getSettings().getList(key, KeyValue.class);
    }

    public static String getAdUnitId(AdType type, int index) {
        // When unlocked, INTER, NATIVE_90, NATIVE_250 and REWARD return before the country and
        // feature check. Any other type falls through to the normal lookup.
        if (AppConfig.allFeaturesUnlocked) {
            if (type == AdType.INTER)
                return decrypt(-4439447507068137146L);

            if (type == AdType.NATIVE_90)
                return decrypt(-4439447665981927098L);

            if (type == AdType.NATIVE_250)
                return decrypt(-4439447824895717050L);

            if (type == AdType.REWARD)
                return decrypt(-4439447983809507002L);
        }

        if (!isAdAllowed()) {
            return decrypt(-4439448000989376186L);
        }

        decrypt(-4439448005284343482L);
        String adKey;

        // The key is the slot prefix with the index appended, so INTER with index 2 looks up
        // interstitialSlot + "2". NATIVE_90 and NATIVE_250 share nativeSlot, so the same index
        // gives the same entry. Any other type uses interstitialSlot with no index.
        if (type == AdType.INTER) {
            adKey = interstitialSlot + index;
        } else if (type == AdType.NATIVE_90) {
            adKey = nativeSlot + index;
        } else if (type == AdType.NATIVE_250) {
            adKey = nativeSlot + index;
        } else if (type == AdType.REWARD) {
            adKey = rewardSlot + index;
        } else {
            adKey = interstitialSlot;
        }

        // Storage is read again on every call, and a missing key falls back to a constant.
        KeyValue adEntry = findByKey(loadEntries(), adKey);
        if (adEntry == null) {
            return decrypt(-4439448009579310778L);
        }
        return adEntry.getValue();
    }

    public static boolean isAdAllowed() {

        // Ads are off for matching country codes, otherwise they depend on feature bit 1
        String code = AppSettings.getCountryCode();
        if (!TextUtils.isEmpty(code)) {
            code = code.toLowerCase();
            // This is a substring test against the lowercased code, and blockedBrand itself is not
            // lowercased here.
            if (code.contains(blockedBrand)) {
                return false;
            }
        }
        return AppSettings.hasFeature(1);
    }

    /**
     * The list is copied into a new ArrayList before storing, under the key loadEntries reads.
     */
    public static void saveEntries(ArrayList<KeyValue> entries) {
        String key = buildKey(decrypt(-4439447438348660410L));
        getSettings().putList(key, new ArrayList<>(entries));
    }

}
