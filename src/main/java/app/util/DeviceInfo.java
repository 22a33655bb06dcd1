package app.util;

import android.os.Build;
import android.provider.Settings;

import application.App;

public final class DeviceInfo {

    private DeviceInfo() {
    }

    /**
     * Needs App.onCreate to have run, because App.getContext() is null before that.
     */
    public static String getDeviceId() {
        return Settings.Secure.getString(App.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Manufacturer and model joined by a single space.
     */
    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
