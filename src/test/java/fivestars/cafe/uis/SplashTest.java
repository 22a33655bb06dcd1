package fivestars.cafe.uis;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import app.data.Profile;
import app.storage.AppPrefs;
import app.storage.ItemStore;
import app.storage.PrefsBase;
import app.storage.QueueStore;
import app.storage.StorageTest;
import app.text.StringCipher;
import backend.BackendServer;
import com.google.firebase.messaging.FirebaseMessaging;
import com.sun.net.httpserver.HttpServer;
import de.blinkt.openvpn.core.VpnStatus;
import fivestars.cafe.R;
import java.lang.reflect.Method;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    private HttpServer server;

    @Before
    public void reset() throws Exception {
        // These stores, the VPN status and the Firebase topics are static, so they would carry
        // over from an earlier test.
        new StorageTest().resetCaches();
        VpnStatus.stop();
        FirebaseMessaging.getInstance().getTopics().clear();
    }

    @After
    public void stopBackend() {
        System.clearProperty("backend.url");
        if (server != null) {
            server.stop(0);
        }
    }

    /** The backend stand-in with the example data; when down, the address of a port nobody serves. */
    private void backend(boolean up) throws Exception {
        // The path is relative to the working directory the tests run in.
        server = BackendServer.start(0, Paths.get("stubs/backend/servers.json"));
        System.setProperty("backend.url", "http://127.0.0.1:" + server.getAddress().getPort());
        // When down, the server is stopped right after starting, so the address names a port
        // nobody serves. server is set to null so stopBackend does not stop it twice.
        if (!up) {
            server.stop(0);
            server = null;
        }
    }

    /** Runs the main looper and its clock while the fetch runs, until the splash is done (20 s at most). */
    private static void runUntilFinished(Activity splash) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!splash.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** Shows the splash to its end, answering the language picker when it is offered; the screens opened after it. */
    private static List<String> runSplash() throws Exception {
        SpA splash = Robolectric.buildActivity(SpA.class).setup().get();
        ShadowActivity shadow = shadowOf(splash);
        // Two seconds of clock let the splash's delayed steps run before its layouts are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The language picker is offered only when auto update is on. It is answered with
        // RESULT_OK and an empty intent.
        if (AppPrefs.isAutoUpdate()) {
            assertEquals(View.VISIBLE, splash.findViewById(R.id.layout_language).getVisibility());
            splash.findViewById(R.id.button_switch_language).performClick();
            Intent picker = shadow.getNextStartedActivity();
            assertEquals(LA.class.getName(), picker.getComponent().getClassName());
            shadow.receiveResult(picker, Activity.RESULT_OK, new Intent());
        }
        assertEquals(View.GONE, splash.findViewById(R.id.layout_language).getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.layout_update).getVisibility());
        // The wait is bounded at 20 s, and the assertTrue below fails if the splash did not
        // finish.
        runUntilFinished(splash);
        assertTrue(splash.isFinishing());
        List<String> opened = new ArrayList<>();
        // Every started intent is drained, so the list holds all screens opened, in order.
        for (Intent next; (next = shadow.getNextStartedActivity()) != null; ) {
            opened.add(next.getComponent().getClassName());
        }
        return opened;
    }

    private static void assertTwoServersLoaded() {
        List<Profile> queue = QueueStore.getQueue();
        // The example data gives two profiles. The current one has id 1 and a config naming
        // localhost port 1194.
        assertEquals(2, queue.size());
        assertEquals(1, QueueStore.getCurrent().getProfileId());
        assertTrue(QueueStore.getCurrent().buildConfig().contains("remote localhost 1194"));
        assertEquals(2, ItemStore.getItems().size());
        // Both item stores, app.storage and app.data, must hold the two entries.
        assertEquals(2, app.data.ItemStore.loadItems().size());
    }

    @Test
    public void freshInstallAnswersThePickerLoadsTheServersAndOpensHome() throws Exception {
        backend(true);
        assertEquals(List.of(HoA.class.getName()), runSplash());
        assertTwoServersLoaded();
        // Two topics must be subscribed by the end of the splash.
        assertEquals(2, FirebaseMessaging.getInstance().getTopics().size());
    }

    @Test
    public void withTheBackendDownHomeStillOpens() throws Exception {
        backend(false);
        assertEquals(List.of(HoA.class.getName()), runSplash());
        // With no server list the queue stays empty and the current profile is a new one.
        assertTrue(QueueStore.getQueue().isEmpty());
        assertTrue(QueueStore.getCurrent().isNew());
    }

    @Test
    public void withAutoUpdateOffThePickerIsSkipped() throws Exception {
        // The key goes through AppPrefs' private scopedKey, so it matches the key AppPrefs itself
        // reads.
        Method scopedKey = AppPrefs.class.getDeclaredMethod("scopedKey", String.class);
        scopedKey.setAccessible(true);
        PrefsBase.getSettings().putBoolean((String) scopedKey.invoke(null, StringCipher.decrypt(-4439428317154258618L)), false);
        backend(true);
        assertEquals(List.of(HoA.class.getName()), runSplash());
        assertTwoServersLoaded();
    }
}
