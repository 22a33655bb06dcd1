/*
 * Shows network usage for a single app. The app is described by an AppNetUsage read from the
 * launching intent; its icon and name fill the header, and a spinner control and a graph control
 * are created. A native ad is loaded alongside. When an AppUsageEvent, TrafficUpdateEvent or
 * UsageRefreshEvent arrives on the main thread while the shared usage mode is DETAIL, the activity
 * asks NetworkStatsUpdateService for fresh stats for this app. Results come back as an intent to
 * the callback registered in initReceiver, which passes the carried list to the graph. On destroy
 * the mode is set back to ORIGINAL and both controls are released.
 */
package fivestars.cafe.uis;

import fivestars.cafe.R;
import ads.AdLoader;

import app.ads.AdType;
import types.ViewMode;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import events.AppUsageEvent;
import events.TrafficUpdateEvent;
import events.UsageRefreshEvent;

import fivestars.base.BaseActivity;
import fivestars.cafe.model.AppNetUsage;
import fivestars.cafe.networkstats.NetworkStatsUpdateService;

import helpers.ActivityHelper;

import app.datausage.UsageModeManager;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;

import controls.UsageGraphControl;
import controls.UsageSpinnerControl;

import callbacks.IntentCallback;

import org.greenrobot.eventbus.Subscribe;

import app.text.StringCipher;

// app chi tiết
public class AppUsageDetailActivity extends BaseActivity implements View.OnClickListener {


    ImageView imageAppIcon;
    ImageView buttonBack;
    TextView textAppName;
    AppNetUsage appNetUsage;

    /**
     * Biểu đồ
     */
    UsageGraphControl usageGraphControl;

    /**
     * Spinner
     */
    UsageSpinnerControl usageSpinnerControl;

    @Override
    protected boolean isLightStatusBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloude_usage_chart_app_activity);
        // initView must run before initReceiver, because the receiver callback and the event
        // handlers use usageGraphControl and appNetUsage, which are assigned there.
        initView();
        initAd();
        initReceiver();
        ActivityHelper.applyTheme(this);
    }

    private void initReceiver() {
        registerEventBus();
        // Each intent delivered to this callback replaces the graph's data with the parcelable
        // list it carries; the raw-typed list is passed on unchanged.
        registerReceiver(StringCipher.decrypt(-4439437989420609210L), new IntentCallback() {
            @Override
            public void onIntentReceived(Intent data) {
                ArrayList result = data.getParcelableArrayListExtra(StringCipher.decrypt(-4439437826211851962L));
                usageGraphControl.updateData(result);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The event handlers below act only while the mode is DETAIL, so resetting it to ORIGINAL
        // here stops them from requesting further updates.
        UsageModeManager.setViewMode(ViewMode.ORIGINAL);
        usageSpinnerControl.release();
        usageGraphControl.release();
    }

    private void initAd() {
        nativeAd = new AdLoader(this);
        nativeAd.load(AdType.NATIVE_90, 65536);
    }

    private void updateNetworkStats() {
        Intent intent = new Intent(this, NetworkStatsUpdateService.class);
        intent.setAction(StringCipher.decrypt(-4439438109679693498L));
        // The AppNetUsage taken from the launching intent travels to the service as an extra on
        // every refresh request.
        intent.putExtra(StringCipher.decrypt(-4439438225643810490L), appNetUsage);
        startService(intent);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.button_back) {
            this.finish();
        }
    }

    private void initView() {
        giveOutlineToTitle();
        // The launching intent must carry this extra, because every later use of appNetUsage
        // dereferences it without a null check.
        appNetUsage = getIntent().getParcelableExtra(StringCipher.decrypt(-4439438285773352634L));
        buttonBack = findViewById(R.id.button_back);
        textAppName = findViewById(R.id.text_app_name);
        imageAppIcon = findViewById(R.id.image_app_icon);
        try {
            // The label is passed as a package name; if no such package is installed, the
            // exception is printed and the icon keeps whatever the layout gives it.
            imageAppIcon.setImageDrawable(getPackageManager().getApplicationIcon(appNetUsage.getLabel()));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        textAppName.setText(appNetUsage.getAppName());
        usageSpinnerControl = new UsageSpinnerControl(this);
        usageGraphControl = new UsageGraphControl(this);
        buttonBack.setOnClickListener(this);
    }

    /**
     * Handle events
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AppUsageEvent event) {
        // All three handlers behave the same way: each event triggers one service request, but
        // only while the shared mode is DETAIL.
        if (UsageModeManager.getViewMode() == ViewMode.DETAIL) {
            updateNetworkStats();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TrafficUpdateEvent event) {
        if (UsageModeManager.getViewMode() == ViewMode.DETAIL) {
            updateNetworkStats();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UsageRefreshEvent event) {
        if (UsageModeManager.getViewMode() == ViewMode.DETAIL) {
            updateNetworkStats();
        }
    }
}
