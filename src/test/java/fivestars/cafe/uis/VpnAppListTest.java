package fivestars.cafe.uis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.data.AppInfo;
import app.data.PrefsHelper;
import app.storage.AppPrefs;
import fivestars.adapter.AppsAdapter;
import fivestars.cafe.R;
import util.LanguagePreferences;

/**
 * A tall screen lets the RecyclerView lay out every row as a child, which matters because
 * shownNames reads only laid-out children.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1200dp")
public class VpnAppListTest {

    @Before
    public void installApps() throws Exception {
        // Clears the cached LanguagePreferences instance so one from an earlier test is not
        // reused.
        Field instance = LanguagePreferences.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Labels mix upper and lower case to check that the sort ignores case.
        install("com.example.zebra", "zebra");
        install("com.example.apple", "Apple");
        install("com.example.mango", "mango");
    }

    private static void install(String packageName, String label) {
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        packageInfo.applicationInfo = new ApplicationInfo();
        packageInfo.applicationInfo.packageName = packageName;
        packageInfo.applicationInfo.nonLocalizedLabel = label;
        ActivityInfo main = new ActivityInfo();
        main.packageName = packageName;
        main.name = packageName + ".Main";
        main.applicationInfo = packageInfo.applicationInfo;
        packageInfo.activities = new ActivityInfo[]{main};
        // Installing the package alone is not enough. The resolve info for MAIN with the LAUNCHER
        // category makes the app count as launchable.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(packageInfo);
        ResolveInfo launchable = new ResolveInfo();
        launchable.activityInfo = main;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), launchable);
    }

    /** Opens the screen and waits (bounded) for its background load to reach the list. */
    private static VpnAppListActivity open() throws InterruptedException {
        VpnAppListActivity activity = Robolectric.buildActivity(VpnAppListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Polls at most 500 times 10 ms, about 5 s, for the background load. The last idle lets
        // the list lay out its rows.
        for (int i = 0; i < 500 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static List<String> shownNames(VpnAppListActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        List<String> names = new ArrayList<>();
        // Only rows laid out as children are read, in screen order.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.txt_name)).getText().toString());
        }
        return names;
    }

    private static CheckBox rowCheck(VpnAppListActivity activity, String name) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // A name that is not shown gives index -1, where getChildAt returns null and the call
        // throws.
        return list.getChildAt(shownNames(activity).indexOf(name)).findViewById(R.id.check);
    }

    private static void answerDialog(int button) {
        // Idling first lets the dialog show, and idling after runs what the button's handler
        // posted.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsTheInstalledAppsSortedAndCountsThem() throws Exception {
        VpnAppListActivity activity = open();
        List<String> names = shownNames(activity);
        // This app is launchable too.
        assertEquals(Arrays.asList("Apple", "mango", activity.getString(R.string.app_name), "zebra"), names);
        TextView header = activity.findViewById(R.id.txt_header_title);
        // The header counts the shown rows, four here.
        assertEquals(activity.getString(R.string.vpn_list_bypass_modes, names.size()), header.getText().toString());
    }

    @Test
    public void searchNarrowsTheListAndAnEmptySearchRestoresIt() throws Exception {
        VpnAppListActivity activity = open();
        List<String> all = shownNames(activity);
        SearchView search = activity.findViewById(R.id.search_view_bypass);
        // The search ignores case: MAN matches mango only.
        search.setQuery("MAN", false);
        assertEquals(Arrays.asList("mango"), shownNames(activity));
        // An empty query shows the whole list again, in the same order.
        search.setQuery("", false);
        assertEquals(all, shownNames(activity));
    }

    @Test
    public void aSearchBeforeTheListArrivesLeavesLaterSearchesWorking() {
        // filter runs here before setDataList has given the adapter any apps, and the later filter
        // must still narrow the list.
        AppsAdapter adapter = new AppsAdapter(RuntimeEnvironment.getApplication(), null);
        adapter.filter("man");
        List<AppInfo> apps = new ArrayList<>();
        for (String name : new String[]{"mango", "Apple"}) {
            AppInfo info = new AppInfo();
            info.setName(name);
            info.setLabel("com.example." + name);
            apps.add(info);
        }
        adapter.setDataList(apps, new java.util.HashSet<>());
        adapter.filter("man");
        assertEquals(1, adapter.getCount());
    }

    @Test
    public void anUntickedAppIsSavedOnBackAndStaysUnticked() throws Exception {
        // Clicking mango's row, the checkbox's parent, unticks it, and going back saves the
        // choice.
        VpnAppListActivity activity = open();
        ((android.view.View) rowCheck(activity, "mango").getParent()).performClick();
        activity.onBackPressed();

        // Unselected apps are stored by package name, not by label.
        assertEquals(new java.util.HashSet<>(Arrays.asList("com.example.mango")),
                PrefsHelper.getUnselectedApps(activity));
        assertFalse(PrefsHelper.getSelectedApps(activity).contains("com.example.mango"));
        assertTrue(PrefsHelper.getSelectedApps(activity).contains("com.example.apple"));

        // A new screen reads the saved choice back.
        VpnAppListActivity again = open();
        assertFalse(rowCheck(again, "mango").isChecked());
        assertTrue(rowCheck(again, "zebra").isChecked());
    }

    @Test
    public void confirmingBypassModeTurnsBothOptionsOn() throws Exception {
        VpnAppListActivity activity = open();
        // Confirming the bypass mode dialog turns on both per-app VPN and bypass mode.
        activity.findViewById(R.id.linear_bypass_mode).performClick();
        answerDialog(DialogInterface.BUTTON_POSITIVE);

        assertTrue(AppPrefs.isPerAppVpnOn());
        assertTrue(AppPrefs.isBypassMode());
        assertTrue(((CheckBox) activity.findViewById(R.id.checkbox_on)).isChecked());
        assertTrue(((CheckBox) activity.findViewById(R.id.checkbox_bypass_mode)).isChecked());
    }

    @Test
    public void cancellingTheOnDialogTurnsBothOptionsOff() throws Exception {
        // Bypass mode is set before the screen opens, so its checkbox starts ticked.
        AppPrefs.setBypassMode(true);
        VpnAppListActivity activity = open();
        CheckBox bypass = activity.findViewById(R.id.checkbox_bypass_mode);
        assertTrue(bypass.isChecked());

        activity.findViewById(R.id.linear_on).performClick();
        // Cancelling the dialog of the on row turns off both per-app VPN and bypass mode.
        answerDialog(DialogInterface.BUTTON_NEGATIVE);

        assertFalse(AppPrefs.isPerAppVpnOn());
        assertFalse(AppPrefs.isBypassMode());
        assertFalse(((CheckBox) activity.findViewById(R.id.checkbox_on)).isChecked());
        assertFalse(bypass.isChecked());
    }
}
