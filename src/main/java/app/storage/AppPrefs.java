/*
 * Static accessors that read and write app options through the single LanguagePreferences object
 * that PrefsBase.getSettings() returns. Most keys go through scopedKey, which puts a string from
 * StringCipher.decrypt in front of the key and then lets PrefsBase.prefixKey add a shared suffix.
 * A getter and a setter meet only when both pass the same decrypt constant. hasCountryChanged and
 * resetCountry use keys without scopedKey. saveCountryInfo writes through setPrimaryText and
 * setLaunchCount. Each of the three list getters pairs with a save method at the end of the class.
 */
package app.storage;

import android.content.Context;
import android.text.TextUtils;

import app.data.Item;

import java.util.ArrayList;

import app.text.StringCipher;

import util.CountryDetector;
import util.CountryInfo;

public class AppPrefs extends PrefsBase {

    private static final String keyPrefix = StringCipher.decrypt(-4439429751673335482L);

    public static boolean isPremium() {
        // Defaults to false when the key has never been written; setPerAppVpnOn and the other
        // setters below write their matching keys.
        return getSettings().getBoolean(scopedKey(StringCipher.decrypt(-4439428214075043514L)), false);
    }

    public static boolean isPerAppVpnOn() {
        return getSettings().getBoolean(scopedKey(StringCipher.decrypt(-4439428493247917754L)), false);
    }

    /**
     * Reads the stored country string under an unscoped key, with a decrypted default when nothing
     * is stored, and reports a change when it differs from CountryDetector's code.
     * TextUtils.equals treats two nulls as equal, so a null on both sides counts as unchanged.
     */
    public static boolean hasCountryChanged() {
        // Compare stored country code with current
        String currentCode = getSettings().getString(StringCipher.decrypt(-4439429141787979450L), StringCipher.decrypt(-4439429236277259962L));
        return !TextUtils.equals(CountryDetector.getCountryCode(), currentCode);
    }

    /**
     * Writes under the same decrypt constant that getCurrentServer reads, so these two form a
     * pair.
     */
    public static void setCurrentServer(String tokenValue) {
        getSettings().putString(scopedKey(StringCipher.decrypt(-4439429640004185786L)), tokenValue);
    }

    /**
     * Builds the full key as scope string plus key, then prefixKey appends the suffix. For
     * example, scope S, key K and suffix X give the key S+K+X.
     */
    private static String scopedKey(String key) {
        return prefixKey(StringCipher.decrypt(-4439427153218121402L) + key);
    }

    /**
     * Stores the code that CountryDetector reports now, under a key without scopedKey.
     */
    public static void resetCountry() {
        getSettings().putString(StringCipher.decrypt(-4439429240572227258L), CountryDetector.getCountryCode());
    }

    /**
     * Reads the numeric code first, then stores CountryInfo.getName() as the primary text. The
     * number goes through setLaunchCount, so it lands under the launch-count key.
     */
    public static void saveCountryInfo(Context context) {
        int countValue = CountryInfo.getCode(context);
        setPrimaryText(CountryInfo.getName());
        setLaunchCount(countValue);
    }

    public static void setSelectedCountryPosition(int value) {
        getSettings().putInt(scopedKey(StringCipher.decrypt(-4439427814643084986L)), value);
    }

    public static void setNotifyEnabled(boolean value) {
        getSettings().putBoolean(scopedKey(StringCipher.decrypt(-4439429335061507770L)), value);
    }

    public static void setPrimaryFlag(boolean value) {
        getSettings().putBoolean(scopedKey(StringCipher.decrypt(-4439428377283800762L)), value);
    }

    public static void setPrimaryText(String text) {
        getSettings().putString(scopedKey(StringCipher.decrypt(-4439427243412434618L)), text);
    }

    public static void setSecondaryFlag(boolean value) {
        getSettings().putBoolean(scopedKey(StringCipher.decrypt(-4439428961399353018L)), value);
    }

    public static void setCountryCode(String text) {
        getSettings().putString(scopedKey(StringCipher.decrypt(-4439427582714851002L)), text);
    }

    public static ArrayList<app.data.Item> getUploadResults() {
        // Returns whatever getList yields for this key, typed as Item. saveUploadResults writes
        // the same key.
        return getSettings().getList(scopedKey(StringCipher.decrypt(-4439428772420791994L)), app.data.Item.class);
    }

    public static boolean isMigrationDone() {
        return getSettings().getBoolean(scopedKey(StringCipher.decrypt(-4439429051593666234L)), false);
    }

    public static ArrayList<app.data.Item> getDownloadResults() {
        return getSettings().getList(scopedKey(StringCipher.decrypt(-4439428652161707706L)), app.data.Item.class);
    }

    public static String getCurrentServer() {
        return getSettings().getString(scopedKey(StringCipher.decrypt(-4439429640004185786L)));
    }

    public static boolean isBypassMode() {
        return getSettings().getBoolean(scopedKey(StringCipher.decrypt(-4439428600622100154L)), false);
    }

    public static int getSelectedCountryPosition() {
        // Returns 0 when no position has been stored.
        return getSettings().getInt(scopedKey(StringCipher.decrypt(-4439427814643084986L)), 0);
    }

    public static ArrayList<app.data.Item> getPingResults() {
        return getSettings().getList(scopedKey(StringCipher.decrypt(-4439428875500007098L)), app.data.Item.class);
    }

    public static String getCountryCode() {
        // Falls back to a decrypted default string when no code is stored; setCountryCode writes
        // the same key.
        return getSettings().getString(scopedKey(StringCipher.decrypt(-4439427582714851002L)), StringCipher.decrypt(-4439427569829949114L));
    }

    public static int getRetryCount() {
        // Uses the one-argument getInt, so the value for an unset key comes from
        // LanguagePreferences.
        return getSettings().getInt(scopedKey(StringCipher.decrypt(-4439427282067140282L)));
    }

    public static void setSoundEnabled(boolean value) {
        getSettings().putBoolean(scopedKey(StringCipher.decrypt(-4439428265614651066L)), value);
    }

    public static boolean isAutoUpdate() {
        // Unlike the other boolean flags in this class, this one defaults to true when unset.
        return PrefsBase.getSettings().getBoolean(scopedKey(StringCipher.decrypt(-4439428317154258618L)), true);
    }

    public static void setBypassMode(boolean value) {
        getSettings().putBoolean(scopedKey(StringCipher.decrypt(-4439428600622100154L)), value);
    }

    public static void setPerAppVpnOn(boolean value) {
        getSettings().putBoolean(scopedKey(StringCipher.decrypt(-4439428493247917754L)), value);
    }

    public static void setLaunchCount(int value) {
        // Also reached from saveCountryInfo, which passes the result of CountryInfo.getCode.
        getSettings().putInt(scopedKey(StringCipher.decrypt(-4439427372261453498L)), value);
    }

    public static void saveUploadResults(ArrayList<app.data.Item> items) {
        PrefsBase.getSettings().putList(scopedKey(StringCipher.decrypt(-4439428772420791994L)), items);
    }

    public static void savePingResults(ArrayList<app.data.Item> items) {
        PrefsBase.getSettings().putList(scopedKey(StringCipher.decrypt(-4439428875500007098L)), items);
    }

    public static void saveDownloadResults(ArrayList<app.data.Item> items) {
        PrefsBase.getSettings().putList(scopedKey(StringCipher.decrypt(-4439428652161707706L)), items);
    }

}
