/*
 * Reads one saved list of FeatureItem under a constant key, and each getFeatureItemN looks up its
 * own constant key in that list. Every getter calls loadFeatures again, so reading several items
 * reads storage once per item. saveFeatures writes a copy of the list under the same key
 * loadFeatures reads.
 */
package app.data;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import app.storage.PrefsBase;

import static app.text.StringCipher.decrypt;

public class FeatureStore extends PrefsBase {

    /**
     * Returns the first item whose key matches, or null for a null or empty list or no match.
     * TextUtils.equals treats two nulls as equal.
     */
    public static FeatureItem findByKey(List<FeatureItem> entries, String key) {
        if (entries == null || entries.size() == 0) {
            return null;
        }

        for (FeatureItem entry : entries) {
            if (TextUtils.equals(entry.getKey(), key)) {
                return entry;
            }
        }
        return null;
    }


    /**
     * Returns null when no saved item has this key, so callers of any getFeatureItemN must check
     * for null.
     */
    public static FeatureItem getFeatureItem1() {
        return findByKey(loadFeatures(), decrypt(-4439451454143082170L));
    }

    public static FeatureItem getFeatureItem2() {
        return findByKey(loadFeatures(), decrypt(-4439451256574586554L));
    }

    public static FeatureItem getFeatureItem3() {
        return findByKey(loadFeatures(), decrypt(-4439451093365829306L));
    }

    public static FeatureItem getFeatureItem4() {
        return findByKey(loadFeatures(), decrypt(-4439450371811323578L));
    }

    public static FeatureItem getFeatureItem5() {
        return findByKey(loadFeatures(), decrypt(-4439450303091846842L));
    }

    public static FeatureItem getFeatureItem6() {
        return findByKey(loadFeatures(), decrypt(-4439450638099295930L));
    }

    public static FeatureItem getFeatureItem7() {
        return findByKey(loadFeatures(), decrypt(-4439450543610015418L));
    }

    public static FeatureItem getFeatureItem8() {
        return findByKey(loadFeatures(), decrypt(-4439451174970207930L));
    }

    public static FeatureItem getFeatureItem9() {
        return findByKey(loadFeatures(), decrypt(-4439451007466483386L));
    }

    public static FeatureItem getFeatureItem10() {
        return findByKey(loadFeatures(), decrypt(-4439450440530800314L));
    }

    public static FeatureItem getFeatureItem11() {
        return findByKey(loadFeatures(), decrypt(-4439451342473932474L));
    }

    public static List<FeatureItem> loadFeatures() {
        // Unlike the other stores, this key is used as is, with no prefix helper.
        String key = decrypt(-4439450174242827962L);
        return getSettings().getList(key, FeatureItem.class);
    }

    public static FeatureItem getFeatureItem12() {
        return findByKey(loadFeatures(), decrypt(-4439450797013085882L));
    }

    public static FeatureItem getFeatureItem13() {
        return findByKey(loadFeatures(), decrypt(-4439450870027529914L));
    }

    public static FeatureItem getFeatureItem14() {
        return findByKey(loadFeatures(), decrypt(-4439451540042428090L));
    }

    public static FeatureItem getFeatureItem15() {
        return findByKey(loadFeatures(), decrypt(-4439450728293609146L));
    }

    public static void saveFeatures(ArrayList<FeatureItem> entries) {
        // A copy of the given list is passed to putList.
        getSettings().putList(decrypt(-4439450174242827962L), new ArrayList<>(entries));
    }
}
