/*
 * Runs the splash flow: consent gathering, ad SDK start, a pre-init step (Parse, a network tunnel
 * and the splash animation), the server fetch, and finally the move to HoA. SDK start and pre-init
 * can each be triggered three times, at once in onCreate, from the consent callback and from the
 * timer, and two AtomicBooleans make each body run only once. HoA opens only after both the
 * animation flag and the loading flag are true, and whichever side finishes second makes startHome
 * go through. With auto-update off, servers load during pre-init; with it on, the language layout
 * is shown and the flow resumes when LA returns.
 */
package fivestars.cafe.uis;

import S1.ConsentManager;

import T1.AdInitializer;

import app.storage.AppPrefs;

import admost.sdk.base.AdMost;
import admost.sdk.base.AdMostConfiguration;
import admost.sdk.listener.AdMostInitListener;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.messaging.FirebaseMessaging;

import de.blinkt.openvpn.core.VpnStatus;

import fivestars.cafe.R;

import app.backend.ParseManager;
import app.backend.ServerRepository;

import app.data.AppSettings;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import o2.SplashAnimator;

import q2.NetworkTunnel;
import q2.NetworkUtils;
import utils.ToastUtils;
import q2.PlayServicesChecker;

import app.text.StringCipher;

public class SpA extends AppCompatActivity {
    private long secondsRemaining;
    private static final int REQUEST_LANG = 101;

    private boolean isAnimationFinished = false;
    private boolean isLoadingFinished = false;

    private ConsentManager googleMobileAdsConsentManager;
    /**
     * getAndSet guards that let the repeated triggers reach each init body at most once.
     */
    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);
    private final AtomicBoolean isPreInitStarted = new AtomicBoolean(false);
    boolean consentGathered = false;

    private NetworkTunnel networkTunnel;

    /**
     * For example, 5000 ms gives a five-second
     * fallback, and on expiry it retries the SDK or pre-init step whether or not consent ever
     * answered.
     */
    private void createTimer(long millis) {
        // Ticks every 1000 ms; a tick at 4300 ms remaining gives 4 + 1 = 5 seconds.
        CountDownTimer countDownTimer =
                new CountDownTimer(millis, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        secondsRemaining = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) + 1;
                    }

                    @Override
                    public void onFinish() {
                        secondsRemaining = 0;
                        // Later triggers after the work has run do nothing, but if consent was
                        // refused earlier and allows ads now, this is where SDK start finally
                        // happens.
                        initializeMobileSdkOrStartPreInitialize();
                    }
                };
        countDownTimer.start();
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        initConsentManager();
        initView();

        if (!NetworkUtils.isNetworkAvailable(this))
            ToastUtils.show(this, getString(R.string.err_network_not_available));
    }

    private void initConsentManager() {
        // The fallback timer is 5000 ms when auto-update is off and 500 ms when it is on.
        if (AppPrefs.isAutoUpdate() == false) {
            createTimer(5000);
        } else {
            createTimer(500);
        }
        googleMobileAdsConsentManager = ConsentManager.getInstance(getApplicationContext());
        googleMobileAdsConsentManager.gatherConsent(this,
                consentError -> {
                    consentGathered = true;
                    if (consentError != null) {
                        StringCipher.decrypt(-4439437431074860730L);
                        String.format(StringCipher.decrypt(-4439437504089304762L), consentError.getErrorCode(), consentError.getMessage());
                    }
                    initializeMobileSdkOrStartPreInitialize();
                });
        // Called without waiting for consent: if ads are already allowed, the SDK starts now;
        // otherwise pre-init starts and SDK start waits for the consent callback or the timer.
        initializeMobileSdkOrStartPreInitialize();
    }

    private void initView() {
        TextView textView = findViewById(R.id.textViewTitle);
        textView.setText(StringCipher.decrypt(-4439437250686234298L));
        findViewById(R.id.button_switch_language).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // startForResult sets LA's fromSplash flag, so the language screen opens without
                // its native ad.
                LA.startForResult(SpA.this, REQUEST_LANG);
            }
        });
        findViewById(R.id.button_privacy_policy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.start(SpA.this);
            }
        });
    }

    private void initializeMobileAdsSdk() {
        // getAndSet returns the previous value, so only the first caller gets past this check.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return;
        }
        boolean canRequestAds = googleMobileAdsConsentManager.canRequestAds();
        String ADMOST_APP_ID = StringCipher.decrypt(-4439437091772444346L);
        AdMostConfiguration.Builder configBuilder = new AdMostConfiguration.Builder(this, ADMOST_APP_ID);
        configBuilder.showUIWarningsForDebuggableBuild(false);
        // The ads SDK gets the consent manager's current answer as the user-consent flag.
        configBuilder.setUserConsent(canRequestAds);
        // When Play Services is not available, the SDK is configured as a Huawei app.
        if (!PlayServicesChecker.isAvailable(this)) {
            configBuilder.setAsHuaweiApp();
        }
        AdMost.getInstance().init(configBuilder.build(), new AdMostInitListener() {
            @Override
            public void onInitCompleted() {

            }

            @Override
            public void onInitFailed(int errorCode) {
                // An init failure turns the notify preference off.
                AppPrefs.setNotifyEnabled(false);
            }
        });
        AdInitializer.initialize(this);
        // Pre-init follows SDK start; if it already ran on the no-consent path, the guard makes
        // this a no-op.
        preInitialize();
    }

    private void initializeMobileSdkOrStartPreInitialize() {
        if (googleMobileAdsConsentManager.canRequestAds()) {
            initializeMobileAdsSdk();
        } else {
            preInitialize();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts to REQUEST_LANG whatever the result code is: it swaps the language layout for the
        // update layout and starts the server load.
        if (requestCode == REQUEST_LANG) {
            findViewById(R.id.layout_language).setVisibility(View.GONE);
            findViewById(R.id.layout_update).setVisibility(View.VISIBLE);
            loadServers();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // networkTunnel is only created in preInitialize, hence the null check.
        if (networkTunnel != null) {
            networkTunnel.release();
        }
    }


    private void loadServers() {
        // The fetch is skipped when VpnStatus.isVPNActive() is true or there is no network, and the flow goes
        // straight on to home.
        if (VpnStatus.isVPNActive() || !NetworkUtils.isNetworkAvailable(this)) {
            finalInitializeAndStartHome();
            return;
        }

        // The fetch result is not inspected; once the callback fires, the app subscribes to two
        // messaging topics (the second with the country appended) and moves on.
        ServerRepository.fetchServers(result -> {
            FirebaseMessaging.getInstance().subscribeToTopic(StringCipher.decrypt(-4439437315110743738L));
            FirebaseMessaging.getInstance().subscribeToTopic(StringCipher.decrypt(-4439437370945318586L) + AppSettings.getCountry());
            finalInitializeAndStartHome();
        });
    }

    private void finalInitializeAndStartHome() {
        // Marks loading as done before startHome, which also needs the animation flag.
        isLoadingFinished = true;
        AppSettings.initialize();
        // Not null here, because onCreate reaches preInitialize on either branch of
        // initializeMobileSdkOrStartPreInitialize before any server load can begin.
        networkTunnel.release();
        startHome();
    }

    /**
     * Builds a launch intent for this screen carrying a title, body and notification id as extras.
     */
    public static Intent newIntent(Context context, String title, String body, int notificationId) {
        Intent in = new Intent(context, SpA.class);
        in.putExtra(StringCipher.decrypt(-4439437005873098426L), title);
        in.putExtra(StringCipher.decrypt(-4439437031642902202L), body);
        in.putExtra(StringCipher.decrypt(-4439437061707673274L), notificationId);
        return in;
    }

    private void preInitialize() {
        if (isPreInitStarted.getAndSet(true)) {
            return;
        }
        ParseManager.initialize(this);
        networkTunnel = new NetworkTunnel(this);
        networkTunnel.start();
        // When the animation ends, the animation flag is set; with auto-update on, the language
        // layout is shown and the flow waits for the user; otherwise startHome is tried, and it
        // only proceeds if loading is also done.
        SplashAnimator animator = new SplashAnimator(this, () -> {
            isAnimationFinished = true;
            if (AppPrefs.isAutoUpdate() == true) {
                findViewById(R.id.layout_language).setVisibility(View.VISIBLE);
                findViewById(R.id.layout_update).setVisibility(View.GONE);
            } else {
                startHome();
                findViewById(R.id.layout_language).setVisibility(View.GONE);
                findViewById(R.id.layout_update).setVisibility(View.VISIBLE);
            }
        });
        animator.start();

        // Servers load here only when auto-update is off; otherwise the load waits for the
        // language screen to return.
        if (AppPrefs.isAutoUpdate() == false) {
            loadServers();
        }
    }

    private void startHome() {
        // If the animation ends first, this call does nothing and the later
        // finalInitializeAndStartHome call opens home; if loading ends first, the animation
        // callback does.
        if (isAnimationFinished && isLoadingFinished) {
            // HoA opens and the splash finishes only once AdInitializer signals readiness.
            AdInitializer.instance.onReady(s -> {
                HoA.start(this);
                finish();
            });
        }

    }
}
