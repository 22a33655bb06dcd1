package app.datausage;

import static android.net.ConnectivityManager.TYPE_MOBILE;
import static android.net.ConnectivityManager.TYPE_WIFI;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;
import static org.robolectric.util.ReflectionHelpers.setField;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.content.Intent;
import android.net.INetworkStatsService;
import android.net.NetworkTemplate;
import android.os.Looper;
import android.os.Parcel;
import android.telephony.TelephonyManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.data.Entry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.text.StringCipher;
import fivestars.adapter.PackageAdapter;
import fivestars.cafe.R;
import fivestars.cafe.model.AppNetUsage;
import fivestars.cafe.networkstats.NetworkStatsUpdateService;
import fivestars.cafe.uis.AppUsageDetailActivity;
import modes.DataDirection;
import modes.NetworkType;
import modes.TimeRange;
import types.ViewMode;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DataUsageTest.FedStatsManager.class, DataUsageTest.FedNetworkStats.class})
public class DataUsageTest {

    // Two uids, so per-app sums can be told apart from the device total.
    private static final int A = 10001;
    private static final int B = 10002;
    private static final long HOUR = TimeUnit.HOURS.toMillis(1);
    /** Fed traffic: network type, uid, time, rx bytes, tx bytes. */
    private static final List<long[]> ROWS = new ArrayList<>();
    /** When set, the device summaries come back empty, as they do without usage access. */
    static boolean noSummary;
    private Application app;

    /** Robolectric 4.18.1 shadows no NetworkStatsManager: this one answers from ROWS. */
    @Implements(NetworkStatsManager.class)
    public static class FedStatsManager {
        @Implementation
        protected NetworkStats.Bucket querySummaryForDevice(int type, String subscriberId, long start, long end) {
            // subscriberId is ignored, so the rows count for whatever id the service passes, null
            // included. A null bucket, not a zero one, means the service must treat a missing
            // summary as no usage.
            return noSummary ? null : fill(new NetworkStats.Bucket(), sum(type, -1, start, end));
        }

        @Implementation
        protected NetworkStats queryDetailsForUid(int type, String subscriberId, long start, long end, int uid) {
            // NetworkStats has no public constructor; it is built reflectively with null
            // collaborators, which the empty shadow constructor never touches.
            NetworkStats stats = ReflectionHelpers.callConstructor(NetworkStats.class, from(Context.class, null),
                    from(NetworkTemplate.class, null), from(int.class, 0), from(long.class, start),
                    from(long.class, end), from(INetworkStatsService.class, null));
            ((FedNetworkStats) Shadow.extract(stats)).next = sum(type, uid, start, end);
            return stats;
        }
    }

    @Implements(NetworkStats.class)
    public static class FedNetworkStats {
        /**
         * The one bucket still to hand out; null once read.
         */
        long[] next;

        @Implementation
        protected void __constructor__(Context c, NetworkTemplate t, int f, long s, long e, INetworkStatsService i) {
        }

        @Implementation
        protected boolean hasNextBucket() {
            return next != null;
        }

        @Implementation
        protected boolean getNextBucket(NetworkStats.Bucket out) {
            fill(out, next);
            // Each query yields exactly one bucket, so the service's hasNextBucket loop runs once
            // per query.
            next = null;
            return true;
        }
    }

    /** Received and sent bytes of the uid (any uid when negative) in [start, end). */
    static long[] sum(int type, int uid, long start, long end) {
        long[] sum = new long[2];
        for (long[] row : ROWS) {
            // Half-open range: a row at exactly end belongs to the next bucket.
            if (row[0] == type && (uid < 0 || row[1] == uid) && row[2] >= start && row[2] < end) {
                sum[0] += row[3];
                sum[1] += row[4];
            }
        }
        return sum;
    }

    static NetworkStats.Bucket fill(NetworkStats.Bucket bucket, long[] sum) {
        // The byte counts are private fields, so they are set by their Android field names.
        setField(bucket, "mRxBytes", sum[0]);
        setField(bucket, "mTxBytes", sum[1]);
        return bucket;
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ROWS.clear();
        noSummary = false;
        // Mode state is static, so each test starts from init's range, direction, network and view
        // mode.
        UsageModeManager.init();
        // A real manager whose calls land in FedStatsManager.
        NetworkStatsManager manager = ReflectionHelpers.callConstructor(NetworkStatsManager.class,
                from(Context.class, app), from(INetworkStatsService.class, null));
        shadowOf(app).setSystemService(Context.NETWORK_STATS_SERVICE, manager);
        // Granted so the default path may read the subscriber id; the second test takes it away
        // through TelephonyManager.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    private static AppNetUsage usage(int uid) {
        AppNetUsage usage = new AppNetUsage();
        usage.setUid(uid);
        return usage;
    }

    private static AppNetUsage named(int uid) {
        AppNetUsage usage = usage(uid);
        usage.setAppName("Alpha");
        usage.setLabel("com.alpha");
        return usage;
    }

    /** Sends the service one plain request and returns the broadcast it answers with. */
    private Intent serve(String action, String replyAction, AppNetUsage... apps) {
        Intent intent = new Intent(action);
        intent.putParcelableArrayListExtra("PARAM_START_APPS_LIST", new ArrayList<>(Arrays.asList(apps)));
        // handleIntent runs the request synchronously, so the reply broadcast exists when it
        // returns.
        Robolectric.buildIntentService(NetworkStatsUpdateService.class, intent).create().handleIntent();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The last broadcast is the reply; earlier ones belong to previous serve calls in the same
        // test.
        Intent reply = sent.get(sent.size() - 1);
        assertEquals(replyAction, reply.getAction());
        return reply;
    }

    @Test
    public void serviceBroadcastsTheDeviceSeriesAndTheAppsSortedByTheSelectedCounter() {
        UsageModeManager.setTimeRange(TimeRange.YESTERDAY);
        long start = UsageModeManager.getStartTime();
        ROWS.add(new long[]{TYPE_WIFI, A, start + HOUR / 2, 100, 10});
        ROWS.add(new long[]{TYPE_MOBILE, B, start + 5 * HOUR + HOUR / 2, 500, 50});
        ROWS.add(new long[]{TYPE_WIFI, B, start + 5 * HOUR + HOUR / 2, 1, 1});

        // YESTERDAY gives 24 hourly points. All networks and both directions at first: hour 0 is
        // 100 + 10 = 110, hour 5 is 500 + 50 + 1 + 1 = 552.
        List<Entry> graph = serve("ACTION_START_GRAPH", "ACTION_UPDATE_GRAPH").getParcelableArrayListExtra("PARAM_GRAPH_LIST");
        assertEquals(24, graph.size());
        assertEquals(110f, graph.get(0).getY(), 0f);
        assertEquals(552f, graph.get(5).getY(), 0f);
        // B leads with 552 over A's 110, so the list is sorted by total, largest first.
        List<AppNetUsage> apps = serve("ACTION_START_APPS", "ACTION_UPDATE_APPS", usage(A), usage(B))
                .getParcelableArrayListExtra("PARAM_UPDATE_APPS_LIST");
        assertEquals(B, apps.get(0).getUid());
        assertEquals(552, apps.get(0).getAllTotal());
        UsageModeManager.setDataDirection(DataDirection.Sent);
        // With Sent selected, B's 50 + 1 = 51 still beats A's 10.
        apps = serve("ACTION_START_APPS", "ACTION_UPDATE_APPS", usage(A), usage(B))
                .getParcelableArrayListExtra("PARAM_UPDATE_APPS_LIST");
        assertEquals(51, apps.get(0).getAllTx());

        UsageModeManager.setNetworkType(NetworkType.WIFI);
        UsageModeManager.setDataDirection(DataDirection.Sent);
        // Wifi and Sent: hour 0 is A's 10 and hour 5 only B's wifi 1; the mobile 50 drops out.
        graph = serve("ACTION_START_GRAPH", "ACTION_UPDATE_GRAPH").getParcelableArrayListExtra("PARAM_GRAPH_LIST");
        assertEquals(10f, graph.get(0).getY(), 0f);
        assertEquals(1f, graph.get(5).getY(), 0f);
        // A's 10 beats B's 1 although B is passed first, so the order comes from the counter, not
        // from the input.
        apps = serve("ACTION_START_APPS", "ACTION_UPDATE_APPS", usage(B), named(A))
                .getParcelableArrayListExtra("PARAM_UPDATE_APPS_LIST");
        assertEquals(A, apps.get(0).getUid());
        // The list screen's row shows the same counter.
        RecyclerView.Adapter adapter = new PackageAdapter(Robolectric.setupActivity(Activity.class), new ArrayList<>(apps));
        RecyclerView.ViewHolder row = adapter.createViewHolder(new FrameLayout(app), 0);
        adapter.bindViewHolder(row, 0);
        // A's wifi sent count, 10, shown in the first row.
        assertEquals("10 B", ((TextView) row.itemView.findViewById(R.id.txt_usage)).getText().toString());
    }

    @Test
    public void missingSummariesCountAsZeroAndMobileUsageNeedsNoSubscriberId() {
        UsageModeManager.setTimeRange(TimeRange.YESTERDAY);
        ROWS.add(new long[]{TYPE_MOBILE, B, UsageModeManager.getStartTime() + HOUR / 2, 500, 50});
        // Summaries come back null while per-uid details still return data, so hour 0 reads 0
        // despite B's mobile traffic there.
        noSummary = true;
        List<Entry> graph = serve("ACTION_START_GRAPH", "ACTION_UPDATE_GRAPH").getParcelableArrayListExtra("PARAM_GRAPH_LIST");
        assertEquals(24, graph.size());
        assertEquals(0f, graph.get(0).getY(), 0f);

        // An app that may not read the subscriber id still gets its mobile usage.
        shadowOf(app.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
        UsageModeManager.setNetworkType(NetworkType.MOBILE);
        List<AppNetUsage> apps = serve("ACTION_START_APPS", "ACTION_UPDATE_APPS", usage(B))
                .getParcelableArrayListExtra("PARAM_UPDATE_APPS_LIST");
        // 500 + 50 = 550 with the phone-state permission denied, so the mobile query must not
        // depend on reading the subscriber id.
        assertEquals(550, apps.get(0).getMobileTotal());
    }

    @Test
    public void seriesSplitsARangeIntoWholeBucketsPlusTheTail() {
        for (long[] at : new long[][]{{5, 1}, {15, 2}, {22, 4}, {25, 8}}) {
            ROWS.add(new long[]{TYPE_WIFI, A, at[0], at[1], 0});
        }
        // [0, 25) in steps of 10 gives [0, 10), [10, 20) and the tail [20, 25): three points, the
        // last holding 4. The row at 25 lies outside.
        List<Entry> device = DataUsageSeries.getWifiRxSeries(app, 0, 25, 10);
        assertEquals(3, device.size());
        assertEquals(4f, device.get(2).getY(), 0f);
        // A range ending on a boundary has its last whole bucket as the tail.
        List<Entry> perApp = DataUsageSeries.getAppWifiRxSeries(app, usage(A), 0, 20, 10);
        assertEquals(2, perApp.size());
        assertEquals(1f, perApp.get(0).getY(), 0f);
        assertEquals(2f, perApp.get(1).getY(), 0f);
    }

    @Test
    public void appUsageSurvivesAParcelRoundTrip() {
        AppNetUsage usage = named(A);
        usage.setSystem(true);
        usage.setWifiRx(1);
        usage.setMobileRx(2);
        usage.setAllRx(3);
        usage.setAllTx(4);
        usage.setMobileTx(5);
        usage.setWifiTx(6);
        usage.setWifiTotal(7);
        usage.setMobileTotal(8);
        usage.setAllTotal(9);
        Parcel first = Parcel.obtain();
        usage.writeToParcel(first, 0);
        // Rewound before reading, or the creator would start at the end of the written data.
        first.setDataPosition(0);
        AppNetUsage back = AppNetUsage.CREATOR.createFromParcel(first);
        Parcel again = Parcel.obtain();
        back.writeToParcel(again, 0);
        // Every field is distinct, so any field read into another's place changes the bytes.
        assertArrayEquals(first.marshall(), again.marshall());
    }

    @Test
    public void detailScreenOpensWithTheListsAppAndAsksForItsGraph() {
        // Set to DETAIL first, so the check after destroy shows the screen puts ORIGINAL back.
        UsageModeManager.setViewMode(ViewMode.DETAIL);
        AppNetUsage usage = named(A);
        // The extra NetworkUsageActivity puts when a row is tapped.
        Intent intent = new Intent(app, AppUsageDetailActivity.class)
                .putExtra(StringCipher.decrypt(-4439438285773352634L), usage);
        ActivityController<AppUsageDetailActivity> controller =
                Robolectric.buildActivity(AppUsageDetailActivity.class, intent).setup();
        // Lets posted work, the service start included, run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        AppUsageDetailActivity activity = controller.get();
        assertEquals("Alpha", ((TextView) activity.findViewById(R.id.text_app_name)).getText().toString());

        Intent asked = shadowOf(app).getNextStartedService();
        assertEquals(NetworkStatsUpdateService.class.getName(), asked.getComponent().getClassName());
        // The service request carries the app under its own key, and it must be the app that was
        // opened.
        AppNetUsage sent = asked.getParcelableExtra(StringCipher.decrypt(-4439438225643810490L));
        assertEquals(A, sent.getUid());

        controller.destroy();
        assertEquals(ViewMode.ORIGINAL, UsageModeManager.getViewMode());
    }
}
