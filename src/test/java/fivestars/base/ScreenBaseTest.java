package fivestars.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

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
import m2.PanelBase;

@RunWith(RobolectricTestRunner.class)
public class ScreenBaseTest {

    @After
    public void restoreDefaultFeatures() {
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

    public static class Ping {
    }

    public static class CountingPanel extends PanelBase {
        int received;

        public CountingPanel(Activity context) {
            super(context);
        }

        @Override
        protected boolean usesEventBus() {
            return true;
        }

        @Override
        protected void onViewCreated() {
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onPing(Ping ping) {
            received++;
        }
    }

    @Test
    public void panelHearsPostsUntilItsActivityIsDestroyed() {
        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class).setup();
        CountingPanel panel = new CountingPanel(controller.get());
        panel.post(new Ping());
        assertEquals(1, panel.received);
        controller.destroy();
        EventBus.getDefault().post(new Ping());
        assertEquals(1, panel.received);
    }

    @Test
    public void receiverGetsItsActionUntilTheScreenIsDestroyed() {
        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class).setup();
        List<Intent> received = new ArrayList<>();
        controller.get().registerReceiver("test.UPDATE", received::add);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("test.UPDATE"));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("test.OTHER"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.size());
        controller.destroy();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("test.UPDATE"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.size());
    }

    private Activity startAds() {
        Activity activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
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
        AppSettings.setFeatureFlags(0L);
        AdInitializer.initialize(startAds());
        List<String> zones = AdMost.getInstance().getRequestedZones();
        int asked = zones.size();
        AdGate.gate.prepare();
        List<Boolean> passed = new ArrayList<>();
        AdGate.gate.runGated(passed::add);
        assertEquals(1, passed.size());
        assertEquals(asked, zones.size());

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
        AppSettings.setFeatureFlags(8192L);
        loader.load(AdType.NATIVE_90, 8192);
        AppSettings.setFeatureFlags(1L);
        loader.load(AdType.NATIVE_90, 8192);
        assertEquals(asked, zones.size());

        AppSettings.setFeatureFlags(1L | 8192L);
        loader.load(AdType.NATIVE_90, 8192);
        assertEquals(asked + 1, zones.size());
        assertEquals(AdConfigStore.getAdUnitId(AdType.NATIVE_90, 0), zones.get(asked));
    }
}
