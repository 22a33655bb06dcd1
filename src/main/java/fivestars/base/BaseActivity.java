package fivestars.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import ads.AdLoader;
import callbacks.IntentCallback;
import fivestars.cafe.R;

/**
 * The screens' base: enter transition and status bar, the title view (id txt_toolbar_title),
 * EventBus and broadcast registrations that end with the screen, a progress view, the screen's
 * native ad.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Context mContext;
    protected AdLoader nativeAd;

    private final List<BroadcastReceiver> receivers = new ArrayList<>();
    private View progressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The hook runs before any content is set. It is this class's own no-argument method, not
        // Activity's two-argument one.
        overridePendingTransition();
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23.
        if (isLightStatusBar() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    protected void onDestroy() {
        // Every receiver added by registerReceiver(action, callback) is unregistered here, before
        // super.onDestroy. Receivers registered directly by subclasses are not.
        for (BroadcastReceiver receiver : receivers) {
            unregisterReceiver(receiver);
        }
        receivers.clear();
        // The check allows screens that never called registerEventBus.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /** Dark status bar icons, for a light status bar. */
    protected boolean isLightStatusBar() {
        return false;
    }

    /** The screen's enter transition, set as it is created; none by default. */
    protected void overridePendingTransition() {
    }

    protected void giveOutlineToTitle() {
        giveOutlineToTitle(R.id.txt_toolbar_title);
    }

    /** Draws a dark outline around the text of the title view, so it reads on any background. */
    public void giveOutlineToTitle(int viewId) {
        // The layout must contain a TextView with this id. The shadow has zero offset and a radius
        // of 4, so it forms a halo around the text.
        TextView title = findViewById(viewId);
        title.setShadowLayer(4f, 0f, 0f, Color.BLACK);
    }

    protected void setupActionBar(String title) {
        setTitle(title);
        TextView titleView = findViewById(R.id.txt_toolbar_title);
        titleView.setText(title);
    }

    /** Registers this screen's @Subscribe methods until it is destroyed. */
    protected void registerEventBus() {
        // EventBus throws if the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    protected void postEvent(Object event) {
        EventBus.getDefault().post(event);
    }

    /** Hands the app's broadcasts with the action to the callback until this screen is destroyed. */
    protected void registerReceiver(String action, IntentCallback callback) {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                callback.onIntentReceived(intent);
            }
        };
        IntentFilter filter = new IntentFilter(action);
        // From API 33 a runtime receiver needs an export flag. NOT_EXPORTED keeps other apps from
        // sending it broadcasts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
        // Each call adds a separate receiver, so registering one action twice calls back twice.
        receivers.add(receiver);
    }

    /** Shows a progress view over the screen. */
    protected void showProgress() {
        // The view is added once and reused afterwards. addContentView places it above the
        // screen's content.
        if (progressView == null) {
            progressView = new ProgressBar(this);
            addContentView(progressView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        progressView.setVisibility(View.VISIBLE);
    }

    protected void hideProgress() {
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
    }

    /** Builds the screen again, e.g. to show it in a newly chosen language. */
    protected void refresh() {
        // recreate() runs onDestroy, so receivers and the bus registration have to be made again
        // in onCreate.
        recreate();
    }
}
