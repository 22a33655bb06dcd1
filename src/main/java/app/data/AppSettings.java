/*
 * Keeps all device and plan settings in one Settings object, cached in a static field and stored
 * whole under settingsKey. Every getter goes through getSettings2, which loads that object lazily
 * the first time. Every setter changes the cached object and then rewrites all of it through
 * saveSettings. hasFeature tests bits in a long mask of feature flags, and isPremium, hasTrial and
 * hasSubscription derive booleans from single fields.
 */
package app.data;

import app.config.AppConfig;
import app.storage.PrefsBase;
import app.util.DeviceInfo;
import app.util.RandomIds;

import static app.text.StringCipher.decrypt;

public class AppSettings extends PrefsBase {

    /**
     * Stays null until the first getSettings2 call, then is shared by every getter and setter.
     */
    private static Settings settings;
    private static String settingsKey = decrypt(-4439451797740465850L);

    public static void setCountryCode(String countryCode) {
        Settings settings = getSettings2();
        String val = countryCode;
        // When AppConfig.useDefaults is set, the argument is ignored and a fixed value is stored
        // instead.
        if (AppConfig.useDefaults) {
            val = decrypt(-4439451737610923706L);
        }
        settings.countryCode = val;
        saveSettings();
    }

    public static void setSubscriptionState(int state) {
        Settings settings = getSettings2();
        settings.subscriptionState = state;
        saveSettings();
    }

    public static void setAccessLevel(int level) {
        Settings settings = getSettings2();
        settings.accessLevel = level;
        saveSettings();
    }

    public static void setDeviceName(String deviceName) {
        Settings settings = getSettings2();
        settings.deviceName = deviceName;
        saveSettings();
    }

    public static void setChannel(String channel) {
        Settings settings = getSettings2();
        settings.channel = channel;
        saveSettings();
    }

    /**
     * A stored value is returned lowercased, and null falls back to a constant.
     */
    public static String getCountry() {
        String country = getSettings2().country;
        if (country != null) {
            return country.toLowerCase();
        }
        return decrypt(-4439451677481381562L);
    }

    public static String getDeviceId() {
        return getSettings2().deviceId;
    }

    public static int getTrialDays() {
        return getSettings2().trialDays;
    }

    public static int getPlanType() {
        return getSettings2().planType;
    }

    public static String getSku() {
        return getSettings2().sku;
    }

    public static String getCountryCode() {
        String code = getSettings2().countryCode;
        if (code != null) {
            return code.toLowerCase();
        }
        return decrypt(-4439451703251185338L);
    }

    public static int getSubscriptionState() {
        return getSettings2().subscriptionState;
    }

    public static int getAccessLevel() {
        return getSettings2().accessLevel;
    }

    public static String getDeviceName() {
        return getSettings2().deviceName;
    }

    private static Settings getSettings2() {
        // The object is loaded only once, so later calls return the cached instance. Only a
        // NullPointerException during the load is caught, and it is replaced by a fresh Settings
        // holding the field defaults.
        if (settings == null) {
            try {
                settings = getSettings().getObject(settingsKey, Settings.class);
            } catch (NullPointerException e) {
                settings = new Settings();
            }
        }
        return settings;
    }

    public static String getChannel() {
        return getSettings2().channel;
    }

    /**
     * Each setter saves on its own, so this call writes the settings three times.
     */
    public static void initialize() {
        String deviceId = DeviceInfo.getDeviceId();
        setDeviceId(deviceId);

        String channel = decrypt(-4439451771970662074L);
        setChannel(channel);

        String deviceName = DeviceInfo.getDeviceName();
        setDeviceName(deviceName);
    }

    public static boolean hasFeature(int flag) {
        // With everything unlocked, any bit in the lower 28 bits counts as granted
        if (AppConfig.allFeaturesUnlocked) {
            // For example, flag 1 gives 1 & 0x0FFFFFFF = 1 and so true, while flag 0x10000000
            // masks to 0 and so false.
            return ((flag & 0x0FFFFFFF) != 0);
        }

        // The default mask is 1, so hasFeature(1) is true and hasFeature(2) is false until
        // setFeatureFlags sets bit 2.
        long flags = getSettings2().featureFlags;

        return (flags & flag) != 0;
    }

    public static boolean hasTrial() {
        return getTrialDays() != 0;
    }

    public static boolean isPremium() {
        // Only planType exactly 3 counts as premium; the default 0 does not.
        return getSettings2().planType == 3;
    }

    public static boolean hasSubscription() {
        return getSubscriptionState() != 0;
    }

    private static void saveSettings() {
        // Writes the static field directly, so a getSettings2 call must come first to fill it;
        // every setter does this.
        getSettings().putObject(settingsKey, settings);
    }

    public static void setFeatureFlags(long featureFlags) {
        Settings settings = getSettings2();
        settings.featureFlags = featureFlags;
        saveSettings();
    }

    public static void setCountry(String country) {
        Settings settings = getSettings2();
        String val = country;
        if (AppConfig.useDefaults) {
            val = decrypt(-4439451690366283450L);
        }
        settings.country = val;
        saveSettings();
    }

    public static void setDeviceId(String deviceId) {
        Settings settings = getSettings2();
        settings.deviceId = deviceId;
        saveSettings();
    }

    public static void setTrialDays(int trialDays) {
        Settings settings = getSettings2();
        settings.trialDays = trialDays;
        saveSettings();
    }

    public static void setPlanType(int planType) {
        Settings settings = getSettings2();
        settings.planType = planType;
        saveSettings();
    }

    public static void setSku(String sku) {
        Settings settings = getSettings2();
        settings.sku = sku;
        saveSettings();
    }


    /**
     * These defaults apply whenever a fresh Settings is built, including the fallback in
     * getSettings2. featureFlags starts at 1, so feature bit 1 is on, and each new instance gets
     * its own two tokens from RandomIds.generate.
     */
    static class Settings {

        String deviceId = decrypt(-4439451643121643194L);
        String country = decrypt(-4439451647416610490L);
        String countryCode = decrypt(-4439451660301512378L);
        String sku = decrypt(-4439451664596479674L);
        String channel = decrypt(-4439451668891446970L);
        String deviceName = decrypt(-4439451673186414266L);

        int launchCount = 0;
        int planType = 0;
        long lastUpdated = 0;
        long featureFlags = 1L;
        int accessLevel = 0;
        int subscriptionState = 0;
        int trialDays = 0;
        String sessionToken = RandomIds.generate();
        String installToken = RandomIds.generate();

        public Settings() {
        }
    }
}
