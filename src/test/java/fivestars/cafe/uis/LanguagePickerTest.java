package fivestars.cafe.uis;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.locale.LanguageSettings;
import app.storage.AppPrefs;
import constants.Language;
import fivestars.cafe.R;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import util.LanguagePreferences;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class LanguagePickerTest {

    /**
     * Captured when the test instance is built, before any test changes it, so reset can restore
     * it.
     */
    private final Locale locale = Locale.getDefault();

    /** The stores' static caches outlive each test's Application; the chosen locale is JVM-wide. */
    @Before
    @After
    public void reset() throws Exception {
        // Every static field typed LanguagePreferences in both classes is nulled, so the next use
        // builds a store on the current Application.
        for (Class<?> type : new Class<?>[]{LanguagePreferences.class, LanguageSettings.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (field.getType().equals(LanguagePreferences.class)) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        // Runs before and after each test, so the locale set by picking Arabic never leaks into
        // other tests.
        Locale.setDefault(locale);
    }

    private static ActivityController<LA> open() {
        ActivityController<LA> controller = Robolectric.buildActivity(LA.class).setup();
        // The list fills through posted work, so the looper is drained before rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static boolean marked(Activity activity, int position) {
        return row(activity, position).findViewById(R.id.img_check).getVisibility() == View.VISIBLE;
    }

    @Test
    public void freshInstallListsEightLanguagesWithEnglishMarked() {
        ActivityController<LA> controller = open();
        LA activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(8, list.getAdapter().getItemCount());
        for (int i = 0; i < 8; i++) {
            // On a fresh install only index 1, English, is marked. Index 0 is Arabic, as the next
            // test shows.
            assertEquals(i == 1, marked(activity, i));
        }
        TextView name = row(activity, 1).findViewById(R.id.txt_language);
        assertEquals("English", name.getText().toString());
        controller.pause().stop().destroy();
    }

    @Test
    public void tappingArabicStoresItAndShowsTheScreenInArabic() {
        ActivityController<LA> controller = open();
        row(controller.get(), 0).performClick();
        // Lets the work posted by the tap run before the stored index and the rows are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, LanguageSettings.getLanguageIndex());
        assertEquals(Language.ar, LanguageSettings.getLanguage());
        LA shown = controller.get();
        assertTrue(marked(shown, 0));
        assertFalse(marked(shown, 1));
        TextView name = row(shown, 0).findViewById(R.id.txt_language);
        assertEquals("العربية", name.getText().toString());
    }

    @Test
    public void backReturnsOkToTheSplash() {
        LA activity = open().get();
        activity.findViewById(R.id.button_back).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void okRestartsHomeAsAFreshTaskOnlyWhenAutoUpdateIsOff() throws Exception {
        LA activity = open().get();
        activity.findViewById(R.id.textViewButtonOk).performClick();
        assertTrue(activity.isFinishing());
        // With auto-update left at its default, OK only finishes and starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The key is built through the private scopedKey so it matches the one AppPrefs reads. A
        // bare name would be a different key.
        Method key = AppPrefs.class.getDeclaredMethod("scopedKey", String.class);
        key.setAccessible(true);
        String autoUpdate = (String) key.invoke(null, app.text.StringCipher.decrypt(-4439428317154258618L));
        LanguagePreferences.getInstance().putBoolean(autoUpdate, false);
        activity = open().get();
        activity.findViewById(R.id.textViewButtonOk).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(HoA.class.getName(), home.getComponent().getClassName());
        // CLEAR_TASK drops the existing back stack, so home starts as a fresh task.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}
