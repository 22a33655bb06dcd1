/*
 * Keeps retry and attempt limits, session and event counts, a trial flag and a first-run
 * timestamp, all under keys without a scope in the shared settings object. The increment methods
 * read the current value, or its default, and write back the sum. With nothing stored,
 * incrementRetries(1) reads the default 2 and stores 3.
 */
package app.storage;

import app.text.StringCipher;

public class CounterStore extends PrefsBase {

    private static final String sessionKey = StringCipher.decrypt(-4439431817552604858L);
    private static final String eventKey = StringCipher.decrypt(-4439431869092212410L);
    private static final String firstRunKey = StringCipher.decrypt(-4439431916336852666L);
    private static final String sessionKeyAlt = StringCipher.decrypt(-4439431989351296698L);
    private static final String eventKeyAlt = StringCipher.decrypt(-4439432045185871546L);
    private static final String retryKey = StringCipher.decrypt(-4439432148265086650L);

    public static boolean isTrialActive() {
        // Uses the one-argument getBoolean; markTrialStarted writes true to this same key.
        return getSettings().getBoolean(StringCipher.decrypt(-4439430894134636218L));
    }

    public static void markTrialStarted() {
        getSettings().putBoolean(StringCipher.decrypt(-4439430894134636218L), true);
    }

    public static long getFirstRunTime() {
        // The default is the current time. Until recordFirstRun stores a value, each call returns
        // a fresh "now" rather than a fixed time.
        return PrefsBase.getSettings().getLong(StringCipher.decrypt(-4439431237732019898L), System.currentTimeMillis());
    }

    public static int getMaxRetries() {
        // Defaults to 2 when unset; setRetryLimit writes this key.
        return PrefsBase.getSettings().getInt(StringCipher.decrypt(-4439431091703131834L), 2);
    }

    public static int getMaxAttempts() {
        // Defaults to 5 when unset; setAttemptLimit writes this key.
        return PrefsBase.getSettings().getInt(StringCipher.decrypt(-4439431405235744442L), 5);
    }

    public static void setRetryLimit(int limit) {
        PrefsBase.getSettings().putInt(StringCipher.decrypt(-4439431091703131834L), limit);
    }

    public static void setAttemptLimit(int limit) {
        PrefsBase.getSettings().putInt(StringCipher.decrypt(-4439431405235744442L), limit);
    }

    public static void setSessionCount(int sessions) {
        PrefsBase.getSettings().putInt(StringCipher.decrypt(-4439431611394174650L), sessions);
    }

    public static void incrementRetries(int amount) {
        // Read, then write the sum. For example, a stored 4 plus amount 3 stores 7, and a negative
        // amount lowers the limit.
        setRetryLimit(getMaxRetries() + amount);
    }

    public static void incrementAttempts(int amount) {
        // With nothing stored, incrementAttempts(2) reads the default 5 and stores 7.
        setAttemptLimit(getMaxAttempts() + amount);
    }

    public static void setEventCount(int events) {
        PrefsBase.getSettings().putInt(StringCipher.decrypt(-4439430997213851322L), events);
    }

    public static int getEventCount() {
        // Uses the one-argument getInt, so an unset count is whatever LanguagePreferences returns.
        return PrefsBase.getSettings().getInt(StringCipher.decrypt(-4439430997213851322L));
    }

    public static int getSessionCount() {
        return PrefsBase.getSettings().getInt(StringCipher.decrypt(-4439431611394174650L));
    }

    public static void recordFirstRun() {
        PrefsBase.getSettings().putLong(StringCipher.decrypt(-4439431237732019898L), System.currentTimeMillis());
    }
}
