package app.config;

/** Build-time switches and names of the app. */
public class AppConfig {

    /**
     * A compile-time constant, so it is inlined where used; code that is not recompiled keeps the
     * old value.
     */
    public static final String APP_NAME = "Tunnel";

    /** Unlocks every plan feature and fixes the ad ids; off, so plan and ad checks stay in force. */
    public static boolean allFeaturesUnlocked = false;

    /** Forces fixed country values in AppSettings; off. */
    public static boolean useDefaults = false;
}
