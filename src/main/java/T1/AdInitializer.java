package T1;

import android.app.Activity;

/**
 * Starts the app's interstitials once the ad SDK is started, and holds the first screen after the
 * splash until the first one has loaded or failed, showing it if it loaded.
 */
public class AdInitializer {

    public static final AdInitializer instance = new AdInitializer();

    /**
     * Only the activity's application context is kept. Loading starts at once if ads are allowed.
     */
    public static void initialize(Activity activity) {
        AdGate.gate.start(activity);
    }

    /** Runs the callback once the first interstitial has settled; at once when ads never started. */
    public void onReady(AdGate.GateCallback callback) {
        // The show waits until loading settles. With no ad loaded, the callback gets false.
        AdGate.gate.afterLoading(() -> AdGate.gate.runGated(callback));
    }
}
