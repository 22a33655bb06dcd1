package ads;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import admost.sdk.base.AdMost;

import app.ads.AdType;
import app.data.AdConfigStore;
import app.data.AppSettings;

/**
 * A screen's native ad, shown at the bottom of the screen once the ad SDK fills it.
 */
public class AdLoader {

    /**
     * The screen the ad view is added to.
     */
    private final Activity activity;

    public AdLoader(Activity activity) {
        this.activity = activity;
    }

    /**
     * Asks for a native ad of the type, with the first unit id AdConfigStore holds for it, only
     * when ads are allowed and the plan has the screen's feature bit.
     */
    public void load(AdType type, int featureBit) {
        // Both checks run before the request, so nothing is requested for a plan without the
        // feature.
        if (!AdConfigStore.isAdAllowed() || !AppSettings.hasFeature(featureBit)) {
            return;
        }
        // Index 0 picks the first unit id for the type.
        AdMost.getInstance().requestAd(activity, AdConfigStore.getAdUnitId(type, 0), new AdMost.AdListener() {
            @Override
            public void onReady(AdMost.Ad ad) {
                // Pinned to the bottom over the content at full width. Each onReady adds another
                // view.
                activity.addContentView(ad.getView(), new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            }

            // A failed fill leaves the screen without an ad, and nothing retries.
            @Override
            public void onFail(int errorCode) {
            }
        });
    }
}
