package T1;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import admost.sdk.base.AdMost;

import app.ads.AdType;
import app.data.AdConfigStore;

/**
 * Shows an interstitial, when one has loaded, before a gated screen opens; the callback runs
 * either way, after the ad is closed. Interstitials load only once AdInitializer has started
 * ads, and only while they are allowed.
 */
public class AdGate {

    /**
     * The one shared gate. It keeps only the application context, so it can outlive any screen.
     */
    public static final AdGate gate = new AdGate();

    private Context context;
    private AdMost.Ad interstitial;
    private boolean loading;
    private final List<Runnable> afterLoad = new ArrayList<>();

    void start(Context context) {
        this.context = context.getApplicationContext();
        prepare();
    }

    /**
     * The ad is taken out before it is shown, so it is shown at most once. A second call in the
     * meantime passes with false. The next ad loads only when prepare runs again.
     */
    public void runGated(GateCallback callback) {
        AdMost.Ad ad = interstitial;
        interstitial = null;
        if (ad == null) {
            callback.onPassed(false);
        } else {
            ad.show(() -> callback.onPassed(true));
        }
    }

    /** Loads the next interstitial, unless one is loaded or loading. */
    public void prepare() {
        // Nothing is requested before start, while a load is running, while an ad is waiting, or
        // when ads are not allowed.
        if (context == null || loading || interstitial != null || !AdConfigStore.isAdAllowed()) {
            return;
        }
        // Set before the request, so afterLoading queues actions until onReady or onFail.
        loading = true;
        AdMost.getInstance().requestAd(context, AdConfigStore.getAdUnitId(AdType.INTER, 0), new AdMost.AdListener() {
            @Override
            public void onReady(AdMost.Ad ad) {
                interstitial = ad;
                loaded();
            }

            @Override
            public void onFail(int errorCode) {
                loaded();
            }
        });
    }

    /** Runs the action once no interstitial is loading. */
    void afterLoading(Runnable action) {
        // Runs at once when no load was ever started, for example when ads are not allowed.
        if (loading) {
            afterLoad.add(action);
        } else {
            action.run();
        }
    }

    private void loaded() {
        loading = false;
        // Copy and clear come first, so an action that queues again lands in a fresh list and not
        // in the one being walked.
        List<Runnable> actions = new ArrayList<>(afterLoad);
        afterLoad.clear();
        for (Runnable action : actions) {
            action.run();
        }
    }

    public interface GateCallback {
        void onPassed(boolean adShown);
    }
}
