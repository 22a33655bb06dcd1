package fivestars.cafe.uis;

import static app.text.StringCipher.decrypt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import api.ApiClient;
import app.data.Item;
import app.storage.AppPrefs;
import backend.BackendServer;
import fivestars.cafe.R;

@RunWith(RobolectricTestRunner.class)
public class SpeedTestTest {

    private HttpServer server;
    private String base;

    @Before
    public void startBackend() throws Exception {
        // Static fields can outlive a single test under Robolectric. Clearing the cached
        // LanguagePreferences instance stops a test from reusing the one an earlier test built.
        Field instance = util.LanguagePreferences.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Port 0 lets the system choose a free port, and base is built from the port it got.
        server = BackendServer.start(0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // The app reads its backend address from this property. stopBackend clears it so a later
        // test never reaches a stopped server.
        System.setProperty("backend.url", base);
    }

    @After
    public void stopBackend() {
        System.clearProperty("backend.url");
        server.stop(0);
    }

    /** Runs the main looper, with its clock, while the workers run, until done or 20 s passed. */
    private static void runUntil(BooleanSupplier done) throws InterruptedException {
        // The main looper is paused, so idleFor advances its clock to run delayed posts while the
        // sleep gives worker threads real time. On timeout the method returns without error, and
        // the caller's assertions fail instead.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String shown(Activity activity, ArrayList<Item> samples) {
        Locale locale = activity.getResources().getConfiguration().getLocales().get(0);
        // The last sample is formatted with the results screen's own locale and format string, so
        // the expected text uses the same decimal separator as the view.
        return String.format(locale, decrypt(-4439437534154075834L), samples.get(samples.size() - 1).getSpeed());
    }

    @Test
    public void fullRunStoresTheSamplesAndTheResultsShowThem() throws Exception {
        StA speedTest = Robolectric.buildActivity(StA.class).setup().get();
        ShadowActivity shadow = shadowOf(speedTest);
        speedTest.findViewById(R.id.start_button).performClick();
        // Waits until StA has started a screen for a result.
        runUntil(() -> shadow.peekNextStartedActivityForResult() != null);

        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(SrA.class.getName(), started.intent.getComponent().getClassName());
        // The run must have stored at least one sample of each kind.
        ArrayList<Item> download = AppPrefs.getDownloadResults();
        ArrayList<Item> upload = AppPrefs.getUploadResults();
        ArrayList<Item> ping = AppPrefs.getPingResults();
        assertFalse(download.isEmpty());
        assertFalse(upload.isEmpty());
        assertFalse(ping.isEmpty());

        SrA results = Robolectric.buildActivity(SrA.class, started.intent).setup().get();
        assertEquals(shown(results, download), text(results, R.id.textView1));
        assertEquals(shown(results, upload), text(results, R.id.textView2));
        assertEquals(shown(results, ping), text(results, R.id.textView3));

        // Cancelling back from SrA must show the start button again.
        shadow.receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertEquals(View.VISIBLE, speedTest.findViewById(R.id.start_button).getVisibility());
    }

    @Test
    public void anEmptyServerListOrAFailedFetchGoesBackToIdle() throws Exception {
        // Under /empty the speed test path answers with the three keys BackendServer uses, the
        // first holding an empty list. No context serves /missing, so that fetch fails.
        server.createContext("/empty" + ApiClient.SPEED_TEST_PATH, exchange -> {
            byte[] body = ("{\"" + decrypt(-4439437615758454458L) + "\":[],\"" + decrypt(-4439437637233290938L) + "\":[\""
                    + base + BackendServer.DOWNLOAD_PATH + "\"],\"" + decrypt(-4439437675887996602L) + "\":[\""
                    + base + BackendServer.UPLOAD_PATH + "\"]}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        StA speedTest = Robolectric.buildActivity(StA.class).setup().get();
        View start = speedTest.findViewById(R.id.start_button);
        for (String backend : new String[]{base + "/empty", base + "/missing"}) {
            System.setProperty("backend.url", backend);
            start.performClick();
            // The click hides the button at once, before any fetch ends.
            assertEquals(View.GONE, start.getVisibility());
            runUntil(() -> start.getVisibility() == View.VISIBLE);

            assertEquals(View.VISIBLE, start.getVisibility());
            assertEquals(View.GONE, speedTest.findViewById(R.id.tvStatus).getVisibility());
            // Two more seconds of clock check that no delayed step shows rl_speed or opens a
            // screen afterwards.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals(View.GONE, speedTest.findViewById(R.id.rl_speed).getVisibility());
            assertNull(shadowOf(speedTest).getNextStartedActivity());
        }
    }

    @Test
    public void ratesMapOntoTheGaugeBands() {
        // getPositionByRate needs no setup, so the screen is only built.
        StA speedTest = Robolectric.buildActivity(StA.class).get();
        // Rates and angles pair by index: 1 gives 33 and 20 gives 135. From 100 up the angle stays
        // at 270, and NaN gives 0.
        double[] rates = {0.5, 1, 3, 7.5, 20, 40, 75, 100, 150, Double.NaN};
        int[] angles = {16, 33, 50, 84, 135, 185, 236, 270, 270, 0};
        for (int i = 0; i < rates.length; i++) {
            assertEquals("rate " + rates[i], angles[i], speedTest.getPositionByRate(rates[i]));
        }
    }
}
