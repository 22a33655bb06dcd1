package fivestars.cafe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import backend.BackendServer;
import com.sun.net.httpserver.HttpServer;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Paths;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README), not part of the test run: the backend stand-in on localhost with the example
 * data, then the app as Android starts it, from the manifest's launcher intent to the home. The
 * splash runs on its own looper and clock; each screen reached is printed and saved under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    private int screens;

    @Test
    public void start() throws Exception {
        // Port 0 lets the OS pick a free port. The real port is read back for the URL.
        HttpServer backend = BackendServer.start(0, Paths.get("stubs/backend/servers.json"));
        // The app is pointed at the local server through this property. It is cleared in finally
        // even if the run fails.
        System.setProperty("backend.url", "http://127.0.0.1:" + backend.getAddress().getPort());
        try {
            Context app = RuntimeEnvironment.getApplication();
            // The manifest's launcher intent decides the first screen, so no activity class is
            // named here.
            Activity splash = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            run(Duration.ofSeconds(2));
            // The language step appears only on some runs. When it does, the picker's result is
            // handed back to the splash by hand through receiveResult.
            if (splash.findViewById(R.id.layout_language).getVisibility() == View.VISIBLE) {
                splash.findViewById(R.id.button_switch_language).performClick();
                Intent request = shadowOf(splash).getNextStartedActivity();
                Activity picker = open(request);
                picker.findViewById(R.id.textViewButtonOk).performClick();
                shadowOf(splash).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
                show(splash, "loading the server list");
            }
            // Polls for up to 30 s of wall time, advancing the main looper 100 ms per step. The
            // short sleep gives background threads and the server time to progress.
            long end = System.currentTimeMillis() + 30000;
            while (!splash.isFinishing() && System.currentTimeMillis() < end) {
                run(Duration.ofMillis(100));
                Thread.sleep(10);
            }
            Intent next = shadowOf(splash).getNextStartedActivity();
            // Running out of time is not an error in itself. Only a splash that started no screen
            // fails the run.
            if (next == null) {
                throw new AssertionError("The splash opened no screen");
            }
            open(next);
            run(Duration.ofSeconds(1));
        } finally {
            System.clearProperty("backend.url");
            backend.stop(0);
        }
    }

    private static void run(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /** Starts the activity that the intent names, as Android would, and shows it. */
    private Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Lets work posted during startup run before the screen is drawn.
        run(Duration.ofMillis(100));
        show(activity, "started");
        return activity;
    }

    /** Prints the screen and saves a PNG of it under target/. */
    private void show(Activity activity, String state) throws Exception {
        // Drains pending main-looper work without moving the clock, so the drawn frame is current.
        run(Duration.ZERO);
        View root = activity.getWindow().getDecorView();
        // The decor view must already be laid out, because a zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Pre-increment numbers the files from 1 in the order the screens were reached. target/
        // must already exist.
        String file = "target/screen-" + ++screens + "-" + activity.getClass().getSimpleName() + ".png";
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen " + screens + ": " + activity.getClass().getSimpleName() + " (" + state + "), saved as " + file);
    }
}
