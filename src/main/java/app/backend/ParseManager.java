package app.backend;

import android.content.Context;

import core.config.RemoteSettings;

/** Sets up the backend client once at the start: the app's context and the backend's address. */
public class ParseManager {

    private static Context context;
    private static String serverUrl;

    public static void initialize(Context context) {
        // The application context, so the static field holds no activity.
        ParseManager.context = context.getApplicationContext();
        // Read once here; later changes to the remote setting are not seen until initialize runs
        // again.
        serverUrl = RemoteSettings.getPrimaryHost();
    }

    /**
     * Null until initialize has run.
     */
    static Context getContext() {
        return context;
    }

    static String getServerUrl() {
        return serverUrl;
    }
}
