package fivestars.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import T1.AdGate;
import T1.AdInitializer;
import admost.sdk.base.AdMost;
import admost.sdk.base.AdMostConfiguration;
import admost.sdk.listener.AdMostInitListener;
import ads.AdLoader;
import app.ads.AdType;
import app.data.AdConfigStore;
import app.data.AppSettings;
import app.text.StringCipher;
import fivestars.cafe.R;
import fivestars.cafe.uis.WebViewActivity;

@RunWith(RobolectricTestRunner.class)
public class ScreenBaseTest {

    @After
    public void restoreDefaultFeatures() {
        // Runs after every test, so a flag value such as 0 or 8192 set inside one test never
        // carries into the next.
        AppSettings.setFeatureFlags(1L);
    }

    @Test
    public void aboutPageLoadsItsPageUnderItsTitle() {
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        WebView webView = activity.findViewById(R.id.webview);
        assertEquals(StringCipher.decrypt(-4439440115429420730L), shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        TextView title = activity.findViewById(R.id.txt_toolbar_title);
        assertEquals(activity.getString(R.string.about_app), title.getText().toString());
    }

    private Activity startAds() {
        Activity activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        // Initializes the ad SDK on a started activity. Both init callbacks do nothing, so nothing
        // waits on them.
        AdMost.getInstance().init(new AdMostConfiguration.Builder(activity, "app").setUserConsent(true).build(),
                new AdMostInitListener() {
                    @Override
                    public void onInitCompleted() {
                    }

                    @Override
                    public void onInitFailed(int errorCode) {
                    }
                });
        return activity;
    }

    @Test
    public void gateOpensTheScreenAndAsksForAnInterstitialOnlyWhenAdsAreAllowed() {
        // Flags 0 disallow ads. The gate must still run the action once, but without asking for an
        // interstitial.
        AppSettings.setFeatureFlags(0L);
        AdInitializer.initialize(startAds());
        List<String> zones = AdMost.getInstance().getRequestedZones();
        // The count is taken after initialization, so only requests made by the gate or loader are
        // measured.
        int asked = zones.size();
        AdGate.gate.prepare();
        List<Boolean> passed = new ArrayList<>();
        AdGate.gate.runGated(passed::add);
        assertEquals(1, passed.size());
        assertEquals(asked, zones.size());

        // With flag 1, the gate asks for the interstitial unit at index 0, and it lands right
        // after the baseline.
        AppSettings.setFeatureFlags(1L);
        AdGate.gate.prepare();
        AdGate.gate.runGated(passed::add);
        assertEquals(2, passed.size());
        assertEquals(AdConfigStore.getAdUnitId(AdType.INTER, 0), zones.get(asked));
    }

    @Test
    public void nativeAdIsAskedForOnlyWhenAdsAndTheScreensFeatureAreAllowed() {
        AdLoader loader = new AdLoader(startAds());
        List<String> zones = AdMost.getInstance().getRequestedZones();
        int asked = zones.size();
        // 8192 alone and 1 alone must each request nothing, because a native ad needs both bits.
        AppSettings.setFeatureFlags(8192L);
        loader.load(AdType.NATIVE_90, 8192);
        AppSettings.setFeatureFlags(1L);
        loader.load(AdType.NATIVE_90, 8192);
        assertEquals(asked, zones.size());

        // 1 | 8192 = 8193 sets both bits, so exactly one native request is added.
        AppSettings.setFeatureFlags(1L | 8192L);
        loader.load(AdType.NATIVE_90, 8192);
        assertEquals(asked + 1, zones.size());
        assertEquals(AdConfigStore.getAdUnitId(AdType.NATIVE_90, 0), zones.get(asked));
    }
}
