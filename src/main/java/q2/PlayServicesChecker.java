package q2;

import android.content.Context;
import android.content.pm.PackageManager;

public class PlayServicesChecker {

    private static final String PLAY_SERVICES_PACKAGE = "com.google.android.gms";

    /** Whether Google Play services is installed and enabled on the device. */
    public static boolean isAvailable(Context context) {
        try {
            // An installed but disabled package gives false; a missing one throws
            // NameNotFoundException, caught below. The version is not checked.
            return context.getPackageManager().getApplicationInfo(PLAY_SERVICES_PACKAGE, 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
