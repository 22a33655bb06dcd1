package fivestars.cafe.uis;

import static X1.ConnectionState.*;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import X1.ConnectionState;
import app.data.Country;
import app.data.PrefsHelper;
import app.data.Profile;
import app.data.ProfileConfig;
import app.storage.AppPrefs;
import app.storage.ItemStore;
import app.storage.QueueStore;
import app.storage.StorageTest;
import app.text.StringCipher;
import c2.ConnectionStateEvent;
import de.blinkt.openvpn.core.VpnStatus;
import fivestars.cafe.R;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import utils.CountryNameHelper;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private final List<ConnectionState> states = new ArrayList<>();

    @Subscribe
    public void onState(ConnectionStateEvent event) {
        states.add(event.getState());
    }

    /** Stores, the engine stand-in and EventBus keep static state between tests. */
    @Before
    public void reset() throws Exception {
        new StorageTest().resetCaches();
        // EventBus keeps its default instance in a static field. Nulling it drops subscribers
        // registered by earlier tests, including earlier HomeTest instances.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // The listeners are a static list, so activities from earlier tests would otherwise keep
        // receiving status updates.
        Field listeners = VpnStatus.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        ((List<?>) listeners.get(null)).clear();
        VpnStatus.stop();
    }

    private HoA home(boolean withProfiles) {
        if (withProfiles) {
            // Both queued profiles carry 7, matching the 7 given to this config. Their first
            // arguments, 1 and 2, are the ids the rotate and flag tests check.
            ItemStore.setItems(new ArrayList<>(List.of(new ProfileConfig(7, "remote $IP$ $PORT$"))));
            QueueStore.saveQueue(new ArrayList<>(List.of(new Profile(1, "10.0.0.1", 1194, 5, "", 7, "", "", 1),
                    new Profile(2, "10.0.0.2", 1194, 1, "", 7, "", "", 1))));
        }
        HoA home = Robolectric.buildActivity(HoA.class).setup().get();
        // Registration comes after setup, so states only records events caused by the test's own
        // clicks.
        EventBus.getDefault().register(this);
        return home;
    }

    private static String text(HoA home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void connectsAndDisconnectsTheCurrentProfile() {
        HoA home = home(true);
        home.findViewById(R.id.layout_connect).performClick();
        // Connecting runs as posted main-looper work, so the looper is drained before the states
        // are checked.
        shadowOf(getMainLooper()).idle();
        assertEquals(List.of(CONNECTING, CONNECTED), states);
        assertEquals(home.getString(R.string.status_connected), text(home, 0x7f0902ee));
        assertEquals(AppPrefs.getCurrentServer(), text(home, R.id.txt_connected_server));

        home.findViewById(R.id.layout_connect).performClick();
        // The second click takes effect at once, with no idle in between.
        assertFalse(VpnStatus.isVPNActive());
        assertEquals(home.getString(R.string.status_disconnected), text(home, R.id.txt_status));
    }

    @Test
    public void withNoProfileItSaysSoAndStaysDisconnected() {
        HoA home = home(false);
        home.findViewById(R.id.layout_connect).performClick();
        shadowOf(getMainLooper()).idle();
        // With no profiles, the only event is DISCONNECTED and a toast gives the cause.
        assertEquals(List.of(DISCONNECTED), states);
        assertEquals(home.getString(R.string.no_server), ShadowToast.getTextOfLatestToast());
        assertEquals(home.getString(R.string.status_disconnected), text(home, R.id.txt_status));
    }

    @Test
    public void pickingACountryStoresItAndTheServerRowShowsIt() {
        HoA home = home(true);
        CountrySelectActivity list = Robolectric.buildActivity(CountrySelectActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recylerview);
        // Row 3 must match index 3 of the registry, so the list is shown in registry order.
        rows.findViewHolderForAdapterPosition(3).itemView.performClick();
        String code = app.storage.CountryRegistry.getCountries().get(3).getCountryCode();
        assertEquals(code, AppPrefs.getCountryCode());
        assertTrue(list.isFinishing());
        // The home's server label updates without reopening home and starts with the localized
        // country name.
        assertTrue(text(home, R.id.txt_server_label).startsWith(CountryNameHelper.getCountryName(home, code)));

        // A newly opened list marks the stored country with the selected text color.
        list = Robolectric.buildActivity(CountrySelectActivity.class).setup().get();
        rows = list.findViewById(R.id.recylerview);
        TextView marked = rows.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.txt_country_name);
        assertEquals(list.getColor(R.color.item_selected_txt_color), marked.getCurrentTextColor());
    }

    @Test
    public void rotatingMovesToTheOtherProfileAndConnects() {
        HoA home = home(true);
        assertEquals(1, QueueStore.getCurrent().getProfileId());
        home.findViewById(R.id.img_rotate).performClick();
        assertEquals(2, QueueStore.getCurrent().getProfileId());
        // Rotating connects through delayed work, so one second of looper time is allowed for it.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(VpnStatus.isConnected());
    }

    @Test
    public void aFlagTapSelectsItsCountryAndReconnects() {
        HoA home = home(true);
        home.findViewById(R.id.layout_connect).performClick();
        shadowOf(getMainLooper()).idle();
        View flags = home.findViewById(R.id.layout_flags);
        // Flag views are found by tag: the country constant plus a decrypted suffix. The view
        // checked below uses a different suffix.
        ImageView flag = flags.findViewWithTag(Country.JAPAN + StringCipher.decrypt(-4439452832827584186L));
        flag.performClick();
        shadowOf(getMainLooper()).idle();

        assertEquals("jp", AppPrefs.getCountryCode());
        assertEquals(2, QueueStore.getCurrent().getProfileId());
        assertEquals(View.VISIBLE, flags.findViewWithTag(Country.JAPAN + StringCipher.decrypt(-4439452858597387962L)).getVisibility());
        // Switching country during a live connection disconnects and connects again, so a second
        // full cycle follows the first.
        assertEquals(List.of(CONNECTING, CONNECTED, DISCONNECTED, CONNECTING, CONNECTED), states);
        assertNotNull(flag.getColorFilter());
    }

    @Test
    public void withOnAndBypassModeTheUntickedAppsStayOutsideTheTunnel() {
        PrefsHelper.saveSelectedApps(null, Set.of("com.example.apple"));
        PrefsHelper.saveUnselectedApps(null, Set.of("com.example.mango", "com.example.kiwi"));
        AppPrefs.setPerAppVpnOn(true);
        // With per-app and bypass both on, only the unselected packages are logged as left out, in
        // sorted order. The selected one stays in the tunnel.
        AppPrefs.setBypassMode(true);
        HoA home = home(true);
        home.findViewById(R.id.layout_connect).performClick();
        assertTrue(VpnStatus.isVPNActive());
        assertEquals("apps left out of the tunnel: [com.example.kiwi, com.example.mango]",
                ShadowLog.getLogsForTag("VpnStatus").get(0).msg);
    }
}
