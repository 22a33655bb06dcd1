package app.ui.home;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import a2.InfoDialog;
import app.data.Profile;
import app.storage.AppPrefs;
import app.storage.QueueStore;
import com.livechatinc.inappchat.ChatWindowConfiguration;
import com.livechatinc.inappchat.ChatWindowView;
import fivestars.base.BaseDrawerActivity;
import fivestars.cafe.R;
import fivestars.cafe.customview.MenuItemView;
import fivestars.cafe.uis.FbA;
import fivestars.cafe.uis.HoA;
import fivestars.cafe.uis.HomeTest;
import fivestars.cafe.uis.MrA;
import fivestars.cafe.uis.NetworkUsageActivity;
import fivestars.cafe.uis.StA;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NavigationMenuTest {

    @Before
    public void reset() throws Exception {
        // Shares HomeTest's reset, so stored state starts the same as there.
        new HomeTest().reset();
    }

    private static <T extends BaseDrawerActivity> T open(Class<T> type) {
        T activity = Robolectric.buildActivity(type).setup().get();
        // Lets posted setup and layout work run before the test touches views.
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /** Swipes a finger right from the middle of the view, as the activity gets it. */
    private static void swipeRight(Activity activity, int view) {
        int[] at = new int[2];
        View start = activity.findViewById(view);
        // Window coordinates, because the activity dispatches events in window space.
        start.getLocationInWindow(at);
        float x = at[0] + start.getWidth() / 2f;
        float y = at[1] + start.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Five moves of 30 px, 10 ms apart, end 150 px to the right at 60 ms.
        for (int step = 1; step <= 5; step++) {
            activity.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE, x + step * 30, y, 0));
        }
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down + 60, MotionEvent.ACTION_UP, x + 150, y, 0));
    }

    /** Taps the item with the drawer swiped open, and lets the drawer slide shut. */
    private static void tap(BaseDrawerActivity activity, int item) {
        swipeRight(activity, R.id.txt_toolbar_title);
        assertTrue(activity.getSlidingRootNav().isMenuOpened());
        activity.findViewById(item).performClick();
        assertFalse(activity.getSlidingRootNav().isMenuOpened());
        // 250 ms lets the drawer finish sliding shut before started activities are checked.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(250));
    }

    @Test
    public void swipeFromTheServerRowOpensTheMenuWithoutTheCountryList() {
        HoA home = open(HoA.class);
        // A swipe that starts on the server row must open the drawer, not count as a tap that
        // opens the country list.
        swipeRight(home, R.id.layout_server);
        shadowOf(getMainLooper()).idle();
        assertTrue(home.getSlidingRootNav().isMenuOpened());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void screenItemReplacesTheHostScreen() {
        StA speedTest = open(StA.class);
        tap(speedTest, R.id.nav_more_apps);
        assertEquals(MrA.class.getName(), shadowOf(speedTest).getNextStartedActivity().getComponent().getClassName());
        // Other screens finish the host, leaving one drawer screen on the stack.
        assertTrue(speedTest.isFinishing());
    }

    @Test
    public void hostItemIsTintedAndOnlyClosesTheDrawer() {
        StA speedTest = open(StA.class);
        MenuItemView own = speedTest.findViewById(R.id.nav_speedtest);
        int tint = speedTest.getColor(R.color.menu_item_selected);
        assertEquals(tint, ((TextView) own.getChildAt(1)).getCurrentTextColor());
        MenuItemView other = speedTest.findViewById(R.id.nav_more_apps);
        assertNotEquals(tint, ((TextView) other.getChildAt(1)).getCurrentTextColor());

        // The host's own item starts nothing and keeps the screen.
        tap(speedTest, R.id.nav_speedtest);
        assertNull(shadowOf(speedTest).getNextStartedActivity());
        assertFalse(speedTest.isFinishing());
    }

    @Test
    public void infoShowsTheDialogAndKeepsTheScreen() {
        StA speedTest = open(StA.class);
        tap(speedTest, R.id.nav_info);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof InfoDialog);
        assertTrue(dialog.isShowing());
        assertFalse(speedTest.isFinishing());
    }

    @Test
    public void homeMenuOpensUsageAndStorePageAndCloseLeaves() {
        HoA home = open(HoA.class);
        tap(home, R.id.nav_usage);
        Intent usage = shadowOf(home).getNextStartedActivity();
        assertEquals(NetworkUsageActivity.class.getName(), usage.getComponent().getClassName());
        assertFalse(home.isFinishing());

        tap(home, R.id.nav_rate);
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The same store link that AppLauncher.launch(context) builds.
        assertEquals("market://details?id=" + home.getPackageName(), store.getDataString());

        tap(home, R.id.nav_close);
        assertTrue(home.isFinishing());
    }

    private static ChatWindowView chatView(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof ChatWindowView) {
                return (ChatWindowView) content.getChildAt(i);
            }
        }
        throw new AssertionError("no chat view");
    }

    @Test
    public void liveChatCarriesServerAndQueueAndReconfiguresOnlyOnChange() {
        HoA home = open(HoA.class);
        ChatWindowView chat = chatView(home);
        assertEquals(View.GONE, chat.getVisibility());
        Profile first = new Profile();
        first.setProfileId(3);
        Profile second = new Profile();
        second.setProfileId(7);
        QueueStore.saveQueue(new ArrayList<>(List.of(first, second)));
        AppPrefs.setCurrentServer("Server A");

        tap(home, R.id.nav_live_chat);
        ChatWindowConfiguration config = chat.getConfiguration();
        // Only the end of cur_server is fixed. user_servers is the queue's ids joined by commas,
        // in queue order.
        assertTrue(config.getParams().get("cur_server").endsWith(", Server A"));
        assertEquals("3,7", config.getParams().get("user_servers"));
        assertEquals(View.VISIBLE, chat.getVisibility());

        // With server and queue unchanged, the configuration object stays the same.
        home.livechatController.updateInfo();
        assertSame(config, chat.getConfiguration());

        // Back hides the chat instead of leaving home.
        home.onBackPressed();
        assertEquals(View.GONE, chat.getVisibility());
        assertFalse(home.isFinishing());
    }

    @Test
    public void feedbackGoesToAMailAppAddressedToSupport() {
        FbA feedback = Robolectric.buildActivity(FbA.class).setup().get();
        ((EditText) feedback.findViewById(R.id.edt_feedback)).setText("Slow at night");
        feedback.findViewById(R.id.btn_send_feedback).performClick();
        // The mail intent travels inside a chooser as its EXTRA_INTENT.
        Intent mail = shadowOf(feedback).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:Tunnel@Tunnel.com", mail.getDataString());
        assertEquals("Slow at night", mail.getStringExtra(Intent.EXTRA_TEXT));
    }
}
