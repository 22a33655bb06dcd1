// Stand-in for the AdMost ad SDK (not served): it starts at once and has no ads; a request fails with NOT_ALLOWED before the start or without consent, else NO_FILL.
package admost.sdk.base;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import admost.sdk.listener.AdMostInitListener;

public class AdMost {

    public static final int NO_FILL = 1;
    public static final int NOT_ALLOWED = 2;

    private static final AdMost instance = new AdMost();

    private AdMostConfiguration configuration;
    private final List<String> requestedZones = new ArrayList<>();

    public static AdMost getInstance() {
        return instance;
    }

    public void init(AdMostConfiguration configuration, AdMostInitListener listener) {
        this.configuration = configuration;
        listener.onInitCompleted();
    }

    /** Asks for an ad of the zone; refused before init or without the user's consent. */
    public void requestAd(Context context, String zoneId, AdListener listener) {
        if (configuration == null || !configuration.userConsent) {
            listener.onFail(NOT_ALLOWED);
            return;
        }
        requestedZones.add(zoneId);
        listener.onFail(NO_FILL);
    }

    /** The zones asked for since the start, in order. */
    public List<String> getRequestedZones() {
        return requestedZones;
    }

    public interface AdListener {
        void onReady(Ad ad);

        void onFail(int errorCode);
    }

    /** A filled ad: a native ad's view, or an interstitial shown full screen until closed. */
    public interface Ad {
        View getView();

        void show(Runnable onClosed);
    }
}
