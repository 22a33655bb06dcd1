/*
 * Static getters and setters for sync, session, account and notification settings. Keys come from
 * scopedKey, which adds a scope string and the PrefsBase suffix. Several getters fall back to
 * RemoteSettings when nothing is stored: getCountryCode uses the primary host, getLanguage the
 * secondary host, and getLastSyncTime the remote timestamp. Flags are stored as ints and turned
 * into booleans, with defaults and tests that differ from flag to flag.
 */
package app.storage;

import android.text.TextUtils;

import app.data.UpdateInfo;

import core.config.RemoteSettings;

import app.text.StringCipher;

public class SettingsStore extends PrefsBase {

    private static final String keyPrefix = StringCipher.decrypt(-4439434420302786234L);

    public static void setAccountName(String name) {
        getSettings().putString(scopedKey(StringCipher.decrypt(-4439432792510181050L)), name);
    }

    public static void setFailureCount(int count) {
        getSettings().putInt(scopedKey(StringCipher.decrypt(-4439433479704948410L)), count);
    }

    private static String scopedKey(String key) {
        return prefixKey(StringCipher.decrypt(-4439432251344301754L) + key);
    }

    public static void setRetryLimitValue(int limit) {
        getSettings().putInt(scopedKey(StringCipher.decrypt(-4439433634323771066L)), limit);
    }

    public static void setBatchSize(int batch) {
        getSettings().putInt(scopedKey(StringCipher.decrypt(-4439434119655075514L)), batch);
    }

    public static void setTimeoutSeconds(int seconds) {
        getSettings().putInt(scopedKey(StringCipher.decrypt(-4439433999395991226L)), seconds);
    }

    public static void setRegionCode(String code) {
        getSettings().putString(scopedKey(StringCipher.decrypt(-4439432929949134522L)), code);
    }

    public static int getSyncInterval() {
        // Defaults to 5. QueueStore.refreshQueueSorted passes this value to QueueSorter.merge.
        return PrefsBase.getSettings().getInt(scopedKey(StringCipher.decrypt(-4439433067388087994L)), 5);
    }

    public static int getLaunchCountValue() {
        return PrefsBase.getSettings().getInt(scopedKey(StringCipher.decrypt(-4439433896316776122L)), 0);
    }

    public static String getCountryCode() {
        String code = getSettings().getString(scopedKey(StringCipher.decrypt(-4439432740970573498L)));
        // TextUtils.isEmpty covers both null and "", so a stored empty string is replaced by
        // RemoteSettings.getPrimaryHost().
        if (TextUtils.isEmpty(code)) {
            code = RemoteSettings.getPrimaryHost();
        }
        return code;
    }

    public static String getLanguage() {
        String lang = getSettings().getString(scopedKey(StringCipher.decrypt(-4439432637891358394L)));
        // Same fallback rule as getCountryCode, but it uses RemoteSettings.getSecondaryHost().
        if (TextUtils.isEmpty(lang)) {
            lang = RemoteSettings.getSecondaryHost();
        }
        return lang;
    }

    public static UpdateInfo getUserProfile() {
        try {
            return PrefsBase.getSettings().getObject(scopedKey(StringCipher.decrypt(-4439432307178876602L)), UpdateInfo.class);
        } catch (NullPointerException error) {
            return new UpdateInfo();
        }
    }

    public static void setLaunchCountValue(int count) {
        getSettings().putInt(scopedKey(StringCipher.decrypt(-4439433896316776122L)), count);
    }

    public static void setRetryCountValue(int count) {
        getSettings().putInt(scopedKey(StringCipher.decrypt(-4439433376625733306L)), count);
    }

    public static void markSynced() {
        // Stores the RemoteSettings timestamp under its own key, which is separate from the key
        // that getLastSyncTime reads.
        getSettings().putLong(scopedKey(StringCipher.decrypt(-4439432474682601146L)), RemoteSettings.getTimestamp());
    }

    public static int getVersionNumber() {
        String version = PrefsBase.getSettings().getString(scopedKey(StringCipher.decrypt(-4439432861229657786L)));
        // The version is stored as text. Missing, empty or non-numeric text gives 0: "12" gives
        // 12, while "1.2" gives 0.
        if (TextUtils.isEmpty(version)) {
            return 0;
        }
        try {
            return Integer.parseInt(version);
        } catch (NumberFormatException error) {
            return 0;
        }
    }

    public static boolean isFirstLaunch() {
        // An unset value counts as 1, so this is true until 0 is written; isNotificationsOn
        // follows the same rule.
        return PrefsBase.getSettings().getInt(scopedKey(StringCipher.decrypt(-4439433947856383674L)), 1) != 0;
    }

    public static boolean isNotificationsOn() {
        return PrefsBase.getSettings().getInt(scopedKey(StringCipher.decrypt(-4439433844777168570L)), 1) != 0;
    }

    public static boolean isOnboardingDone() {
        // Only exactly 1 counts as done; the default is 0, and a value such as 2 reads as false.
        return PrefsBase.getSettings().getInt(scopedKey(StringCipher.decrypt(-4439433557014359738L)), 0) == 1;
    }

    public static long getLastSyncTime() {
        // When unset, returns RemoteSettings.getTimestamp().
        return PrefsBase.getSettings().getLong(scopedKey(StringCipher.decrypt(-4439432418848026298L)), RemoteSettings.getTimestamp());
    }

    public static String getDeviceToken() {
        return PrefsBase.getSettings().getString(scopedKey(StringCipher.decrypt(-4439432998668611258L)));
    }

    public static void updateLastSeen(long timestamp) {
        // Writes only when moving forward in time, or when resetting to the remote timestamp.
        if (getLastSyncTime() < timestamp || timestamp == RemoteSettings.getTimestamp()) {
            // Example: with 100 stored, 90 is skipped unless it equals the remote timestamp, and
            // 120 is written. With nothing stored, the comparison is against the remote timestamp
            // itself.
            PrefsBase.getSettings().putLong(scopedKey(StringCipher.decrypt(-4439432418848026298L)), timestamp);
        }
    }

    public static boolean isDebugEnabled() {
        int value = PrefsBase.getSettings().getInt(scopedKey(StringCipher.decrypt(-4439434059525533370L)), 0);
        // Any nonzero stored value turns this on; unset defaults to 0.
        return value != 0;
    }

    public static void setSyncInterval(int interval) {
        getSettings().putInt(scopedKey(StringCipher.decrypt(-4439433067388087994L)), interval);
    }

    public static void setSessionLimit(int limit) {
        getSettings().putInt(scopedKey(StringCipher.decrypt(-4439433745992920762L)), limit);
    }

    public static void setAuthToken(String token) {
        getSettings().putString(scopedKey(StringCipher.decrypt(-4439432689430965946L)), token);
    }

    public static void setRegionName(String region) {
        getSettings().putString(scopedKey(StringCipher.decrypt(-4439432586351750842L)), region);
    }

    public static void saveUserProfile(UpdateInfo info) {
        getSettings().putObject(scopedKey(StringCipher.decrypt(-4439432307178876602L)), info);
    }

    public static void setNotificationMode(int mode) {
        getSettings().putInt(scopedKey(StringCipher.decrypt(-4439433797532528314L)), mode);
    }

    public static void setOnboardingStep(int step) {
        getSettings().putInt(scopedKey(StringCipher.decrypt(-4439433247776714426L)), step);
    }

}
