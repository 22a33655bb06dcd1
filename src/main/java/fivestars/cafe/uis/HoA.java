package fivestars.cafe.uis;

import X1.Action;
import X1.ConnectionState;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import c2.ActionCommand;
import c2.ConnectedServerEvent;
import c2.ConnectionStateEvent;
import c2.DisconnectCommand;
import c2.ServerFlagEvent;
import c2.ServerSelectedCommand;

import de.blinkt.openvpn.core.VpnStatus;

import app.data.Country;
import app.data.PrefsHelper;
import app.data.Profile;
import app.storage.AppPrefs;
import app.storage.CountryRegistry;
import app.storage.QueueStore;
import app.ui.home.ConnectStatusPanel;
import app.ui.home.CountryFlagsView;
import app.ui.home.ServerInfoPanel;

import events.CountryChangedEvent;

import fivestars.base.BaseDrawerActivity;
import fivestars.cafe.R;

import helpers.ActivityHelper;

import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import utils.ToastUtils;

/**
 * Home screen: the connect button and status, the selected server's row and the country map.
 * It answers what the panels post by driving the VPN engine, and posts the tunnel's state back.
 */
public class HoA extends BaseDrawerActivity {

    ConnectStatusPanel connectStatusPanel;
    ServerInfoPanel serverInfoPanel;
    CountryFlagsView countryFlagsView;

    /**
     * Kept in a field so that onDestroy removes the same instance that was added. A new method
     * reference would be a different object.
     */
    private final VpnStatus.StateListener stateListener = this::onStateChanged;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        initView();
        ActivityHelper.applyTheme(this);
    }

    @Override
    protected boolean isLightStatusBar() {
        return false;
    }

    private void initView() {
        // The panels are built first so they are on EventBus before showSelection and the initial
        // state post below reach them.
        connectStatusPanel = new ConnectStatusPanel(this);
        serverInfoPanel = new ServerInfoPanel(this);
        countryFlagsView = new CountryFlagsView(this);
        registerEventBus();
        VpnStatus.addStateListener(stateListener);
        showSelection();
        // The listener hears only later changes, so the current state is posted now. CONNECTED
        // wins over an active VPN that is still connecting.
        onStateChanged(VpnStatus.isConnected() ? VpnStatus.State.CONNECTED : VpnStatus.isVPNActive() ? VpnStatus.State.CONNECTING : VpnStatus.State.DISCONNECTED);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, HoA.class));
    }

    /**
     * Connects the current profile with the stored app list: with "On", only the ticked apps go
     * through the tunnel, or with "Bypass mode" too, the unticked apps stay outside it. With none to
     * connect to, says so and stays disconnected.
     */
    private void connect() {
        Profile profile = QueueStore.getCurrent();
        // A profile that isNew() passes no config to the engine.
        String config = profile.isNew() ? null : profile.buildConfig();
        boolean allowed = !AppPrefs.isBypassMode();
        // With per-app off, apps is null. Otherwise normal mode passes the ticked apps with
        // allowed true, and bypass mode passes the unticked ones with allowed false.
        Set<String> apps = !AppPrefs.isPerAppVpnOn() ? null
                : allowed ? PrefsHelper.getSelectedApps(this) : PrefsHelper.getUnselectedApps(this);
        if (!VpnStatus.start(config, apps, allowed)) {
            ToastUtils.show(this, getString(R.string.no_server));
            // When start refuses, DISCONNECTED is posted so the panels show the tunnel as down.
            postEvent(new ConnectionStateEvent(ConnectionState.DISCONNECTED, true));
        }
    }

    private void onStateChanged(VpnStatus.State state) {
        if (state == VpnStatus.State.CONNECTED) {
            // The server event goes out before the state event, so listeners have the server when
            // CONNECTED arrives.
            postEvent(new ConnectedServerEvent(AppPrefs.getCurrentServer()));
        }
        // valueOf matches by name: ConnectionState needs a constant for every VpnStatus.State
        // name, or this throws IllegalArgumentException.
        postEvent(new ConnectionStateEvent(ConnectionState.valueOf(state.name()), true));
    }

    /** Shows the selected country's flag and the current profile's label in the server row. */
    private void showSelection() {
        Country country = CountryRegistry.findByCode(AppPrefs.getCountryCode());
        serverInfoPanel.updateServerLabel();
        postEvent(new ServerFlagEvent((country != null ? country : Country.BEST_CHOICE).getFlag(), AppPrefs.getCurrentServer()));
    }

    /** A new selection is shown; a live tunnel moves to it. */
    private void onSelectionChanged() {
        showSelection();
        // Only a live tunnel is restarted on the new selection; otherwise only the display
        // changes.
        if (VpnStatus.isVPNActive()) {
            VpnStatus.stop();
            connect();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ActionCommand command) {
        // SERVER opens the picker. Every other action toggles the tunnel.
        if (command.getAction() == Action.SERVER) {
            CountrySelectActivity.start(this);
        } else if (VpnStatus.isVPNActive()) {
            VpnStatus.stop();
        } else {
            connect();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DisconnectCommand command) {
        VpnStatus.stop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ServerSelectedCommand command) {
        onSelectionChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CountryChangedEvent event) {
        onSelectionChanged();
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy so no state change reaches this activity while it is
        // being torn down.
        VpnStatus.removeStateListener(stateListener);
        super.onDestroy();
    }
}
