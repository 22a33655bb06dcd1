package fivestars.cafe.uis;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.data.CachedItem;
import app.data.ItemStore;
import com.google.gson.Gson;
import fivestars.cafe.R;
import java.lang.reflect.Field;
import java.util.ArrayList;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import util.LanguagePreferences;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {

    /** The store's instance outlives each test's Application. */
    @Before
    public void resetStore() throws Exception {
        // Nulled before each test, so getInstance builds against this test's Application rather
        // than one from an earlier test.
        Field instance = LanguagePreferences.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static CachedItem item(String title, float rating, String link) {
        // Items are built from JSON through Gson. Title and link are inserted unescaped, so they
        // must not contain quotes or backslashes.
        return new Gson().fromJson("{\"title\":\"" + title + "\",\"subtitle\":\"s\",\"rating\":" + rating
                + ",\"link\":\"" + link + "\"}", CachedItem.class);
    }

    private static ActivityController<MrA> open() {
        ActivityController<MrA> controller = Robolectric.buildActivity(MrA.class).setup();
        // The adapter fills through posted work, so the looper is drained before rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void storedItemsShowWithRatingsAndTheirActionOpensTheLink() {
        ArrayList<CachedItem> items = new ArrayList<>();
        items.add(item("First", 4.5f, "https://example.com/first"));
        items.add(item("Second", 3f, "https://example.com/second"));
        // Saved before the activity opens, so the list shows both items on first display.
        ItemStore.saveItems(items);

        ActivityController<MrA> controller = open();
        MrA activity = controller.get();
        assertEquals(View.GONE, activity.findViewById(R.id.empty_view).getVisibility());
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("First", ((TextView) first.findViewById(R.id.txt_name)).getText().toString());
        assertEquals("Second", ((TextView) second.findViewById(R.id.txt_name)).getText().toString());
        // The tolerance allows for float rounding in the rating.
        assertEquals(4.5f, ((RatingBar) first.findViewById(R.id.rating_bar)).getRating(), 0.01f);
        assertEquals(3f, ((RatingBar) second.findViewById(R.id.rating_bar)).getRating(), 0.01f);

        // Only the second row's action is tapped, so the started intent must carry the second
        // link. This shows each row binds its own URL.
        second.findViewById(R.id.txt_action).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/second", view.getDataString());
        controller.pause().stop().destroy();
    }

    @Test
    public void noStoredItemsShowTheEmptyView() {
        // Nothing is saved here, so the empty view shows and the adapter has no items.
        MrA activity = open().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_view).getVisibility());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }
}
