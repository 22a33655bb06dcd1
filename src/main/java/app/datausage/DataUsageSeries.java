/*
 * Turns Android network statistics into byte counts and chart points, for the whole device or for
 * one app's uid, split by Wi-Fi or mobile and by received or sent. Each scalar getter opens one
 * NetworkStatsManager query and returns its bytes, or 0 on any exception; the sum getters add two
 * or four of those queries. Series builders step from trig toward now by dur, call one getter per
 * step, and turn each result into a chart Entry whose x is the step index. The load methods
 * instead write per-app results through AppNetUsage setters, and the combined ones read back
 * fields that the loads just before them set. No state is kept between calls, and each getter
 * fetches the system service again.
 */
package app.datausage;

import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import com.github.mikephil.charting.data.Entry;

import fivestars.cafe.model.AppNetUsage;

import java.util.ArrayList;

/**
 * Reads traffic totals from NetworkStatsManager, per device or per app, and splits
 * time ranges into dur-long buckets for charting; the last bucket ends at now.
 */
public class DataUsageSeries {

    /**
     * Sums the bytes this app's uid sent over mobile between trig and now, by adding up every
     * bucket the detail query yields.
     */
    public static long getMobileTxByApp(Context context, AppNetUsage app, long trig, long now) {
        NetworkStatsManager networkStatsManager = (NetworkStatsManager) context.getSystemService(Context.NETWORK_STATS_SERVICE);
        NetworkStats.Bucket bucket;
        try {
            // The mobile query passes the id from getSubscriberId, unlike the device-wide mobile
            // getters further down, which pass "".
            NetworkStats networkStats = networkStatsManager.queryDetailsForUid(ConnectivityManager.TYPE_MOBILE, getSubscriberId(context, ConnectivityManager.TYPE_MOBILE), trig, now, app.getUid());
            long mobileTx = 0;
            // A single Bucket is reused, and each getNextBucket call overwrites it, so its bytes
            // must be added before the next call.
            bucket = new NetworkStats.Bucket();
            while (networkStats.hasNextBucket()) {
                networkStats.getNextBucket(bucket);
                mobileTx += bucket.getTxBytes();
            }
            networkStats.close();
            return mobileTx;
        } catch (Exception e) {
            // Any failure, whether the query, the uid lookup or the iteration, comes back as 0
            // bytes, so a caller cannot tell it apart from an interval with no traffic.
            return 0L;
        }
    }

    /**
     * Builds one point per dur-long slice of [trig, now], with x as the slice number. Trace with
     * trig=0, dur=10, now=25: the slices [0,10] and [10,20] are added in the loop, then the loop
     * stops because 30 is not below 25, and the tail [20,25] becomes x=2, giving three points. If
     * now is at or before trig+dur, only the single point [trig, now] at x=0 is returned.
     */
    public static ArrayList<Entry> getMobileTxSeries(Context context, long trig, long now, long dur) {
        ArrayList<Entry> vals = new ArrayList<Entry>();
        long count = 0;
        long startTime = trig;
        long endTime = trig + dur;
        // The loop ends only because endTime grows by dur on each pass, so dur must be above zero.
        // Strict less-than means a slice ending exactly at now is left for the tail call. With
        // now=20 in the trace above, [10,20] is added after the loop as x=1.
        while (endTime < now) {
            vals.add(new Entry(count, getMobileTxBytes(context, startTime, endTime)));
            count++;
            // Both ends are recomputed from trig and count rather than stepped from the previous
            // ends, so each slice starts exactly where the one before it ended.
            startTime = trig + (count * dur);
            endTime = trig + (count * dur) + dur;
        }
        // The last point covers whatever remains up to now. It can be shorter than dur, so its
        // value is not directly comparable with the full slices before it.
        vals.add(new Entry(count, getMobileTxBytes(context, trig + (count * dur), now)));
        return vals;
    }

    /**
     * Device-wide sent bytes for the interval, found by two independent summary queries, Wi-Fi
     * plus mobile. A failure in either one counts only that part as 0.
     */
    public static long getTotalTxBytes(Context context, long trig, long now) {
        return getWifiTxBytes(context, trig, now) + getMobileTxBytes(context, trig, now);
    }

    /**
     * Sent bytes for one app, found as the Wi-Fi detail sum plus the mobile detail sum. Each part
     * falls back to 0 on its own if it fails.
     */
    public static long getAppTxBytes(Context context, AppNetUsage app, long trig, long now)
    {
        return getWifiTxByApp(context, app, trig, now) + getMobileTxByApp(context, app, trig, now);
    }

    /**
     * Uses the same slicing as getMobileTxSeries, but each point costs two system queries because
     * getTotalTxBytes is called once per slice.
     */
    public static ArrayList<Entry> getTotalTxSeries(Context context, long trig, long now, long dur) {
        ArrayList<Entry> vals = new ArrayList<Entry>();
        long count = 0;
        long startTime = trig;
        long endTime = trig + dur;
        while ( endTime < now) {
            vals.add(new Entry(count, getTotalTxBytes(context, startTime, endTime)));
            count++;
            startTime = trig + (count * dur);
            endTime = trig + (count * dur) + dur;
        }
        vals.add(new Entry(count, getTotalTxBytes(context, trig + (count * dur), now)));
        return vals;
    }

    /**
     * Device-wide Wi-Fi sent bytes, taken from the single aggregate bucket that
     * querySummaryForDevice returns. No iteration is needed here, unlike the per-uid getters.
     */
    public static long getWifiTxBytes(Context context, long trig, long now) {
        NetworkStatsManager networkStatsManager = (NetworkStatsManager) context.getSystemService(Context.NETWORK_STATS_SERVICE);
        NetworkStats.Bucket bucket;
        try {
            bucket = networkStatsManager.querySummaryForDevice(ConnectivityManager.TYPE_WIFI, "", trig, now);
            return bucket.getTxBytes();
        } catch (Exception e) {
            return 0L;
        }
    }

    /**
     * Per-app Wi-Fi sent bytes, summed over every bucket of the uid's detail query, with "" as the
     * subscriber id.
     */
    public static long getWifiTxByApp(Context context, AppNetUsage app, long trig, long now) {
        NetworkStatsManager networkStatsManager = (NetworkStatsManager) context.getSystemService(Context.NETWORK_STATS_SERVICE);
        NetworkStats.Bucket bucket;
        try {
            NetworkStats networkStats = networkStatsManager.queryDetailsForUid(ConnectivityManager.TYPE_WIFI, "", trig, now, app.getUid());
            long wifiTx = 0;
            bucket = new NetworkStats.Bucket();
            while (networkStats.hasNextBucket()) {
                networkStats.getNextBucket(bucket);
                wifiTx += bucket.getTxBytes();
            }
            networkStats.close();
            return wifiTx;
        } catch (Exception e) {
            return 0L;
        }
    }

    /**
     * Same slicing as getMobileTxSeries, plotting device-wide Wi-Fi sent bytes per slice.
     */
    public static ArrayList<Entry> getWifiTxSeries(Context context, long trig, long now, long dur) {
        ArrayList<Entry> vals = new ArrayList<Entry>();
        long count = 0;
        long startTime = trig;
        long endTime = trig + dur;
        while (endTime < now) {
            vals.add(new Entry(count, getWifiTxBytes(context, startTime, endTime)));
            count++;
            startTime = trig + (count * dur);
            endTime = trig + (count * dur) + dur;
        }
        vals.add(new Entry(count, getWifiTxBytes(context, trig + (count * dur), now)));
        return vals;
    }

    /**
     * Wi-Fi received plus sent for the whole device, done as two separate summary queries over the
     * same interval.
     */
    public static long getWifiTotalBytes(Context context, long trig, long now) {
        return getWifiRxBytes(context, trig, now) + getWifiTxBytes(context, trig, now);
    }

    /**
     * Wi-Fi received plus sent for one app, found by two detail queries over the same uid and
     * interval.
     */
    public static long getAppWifiTotal(Context context, AppNetUsage app, long trig, long now)
    {
        return getWifiRxByApp(context, app, trig, now) + getWifiTxByApp(context, app, trig, now);
    }

    /**
     * Same slicing as getMobileTxSeries. Each point is a Wi-Fi total, so each slice runs two
     * summary queries.
     */
    public static ArrayList<Entry> getWifiTotalSeries(Context context, long trig, long now, long dur) {
        ArrayList<Entry> vals = new ArrayList<Entry>();
        long count = 0;
        long startTime = trig;
        long endTime = trig + dur;
        while ( endTime < now) {
            vals.add(new Entry(count, getWifiTotalBytes(context, startTime, endTime)));
            count++;
            startTime = trig + (count * dur);
            endTime = trig + (count * dur) + dur;
        }
        vals.add(new Entry(count, getWifiTotalBytes(context, trig + (count * dur), now)));
        return vals;
    }


    /**
     * Fills every per-network field and then the grand total. The setAllTotal line must come after
     * both loads, because it reads the Wi-Fi and mobile totals that those loads have just stored.
     * The allRx and allTx fields are not touched here.
     */
    public static void loadTotal(Context context, AppNetUsage app, long trig, long now)
    {
        loadWifiTotal(context,app,trig,now);
        loadMobileTotal(context,app,trig,now);
        app.setAllTotal(app.getWifiTotal() + app.getMobileTotal());

    }

    /**
     * Loads Wi-Fi and mobile received bytes into the app, then stores their sum as allRx. The two
     * loads must run first because the sum is read back from the app's getters.
     */
    public static void loadRxTotal(Context context, AppNetUsage app, long trig, long now)
    {
        loadWifiRx(context,app,trig,now);
        loadMobileRx(context,app,trig,now);
        app.setAllRx(app.getWifiRx() + app.getMobileRx());
    }

    /**
     * Same pattern as loadRxTotal, but for sent bytes. The two loads store wifiTx and mobileTx,
     * and their sum is then stored as allTx.
     */
    public static void loadTxTotal(Context context, AppNetUsage app, long trig, long now)
    {
        loadWifiTx(context,app,trig,now);
        loadMobileTx(context,app,trig,now);
        app.setAllTx(app.getWifiTx() + app.getMobileTx());
    }


    /**
     * Sets wifiRx and wifiTx, then their sum as wifiTotal. The order matters: swapping the last
     * line ahead of the loads would add whatever values were left over from earlier.
     */
    public static void loadWifiTotal(Context context, AppNetUsage app, long trig, long now)
    {
        loadWifiRx(context,app,trig,now);
        loadWifiTx(context,app,trig,now);
        app.setWifiTotal(app.getWifiRx() + app.getWifiTx());
    }

    /**
     * Unlike the get*ByApp getters, an exception here does not discard the running sum. Bytes
     * added before the failure are stored, or 0 if the query itself failed.
     */
    public static void loadWifiRx(Context context, AppNetUsage app, long trig, long now)
    {
       long wifiRx = 0L;
        NetworkStatsManager networkStatsManager = (NetworkStatsManager) context.getSystemService(Context.NETWORK_STATS_SERVICE);
        NetworkStats.Bucket bucket;
        try {
            NetworkStats networkStats = networkStatsManager.queryDetailsForUid(ConnectivityManager.TYPE_WIFI, "", trig, now, app.getUid());
            bucket = new NetworkStats.Bucket();
            while (networkStats.hasNextBucket()) {
                networkStats.getNextBucket(bucket);
                wifiRx += bucket.getRxBytes();
            }
            networkStats.close();
        } catch (Exception e) {
        }

        // The setter runs whether or not the query succeeded, so the field is always overwritten
        // for this interval.
        app.setWifiRx(wifiRx);
    }

    /**
     * Mobile counterpart of loadWifiRx. It passes getSubscriberId's result to the query and stores
     * the partial or zero sum the same way on failure.
     */
    public static void loadMobileRx(Context context, AppNetUsage app, long trig, long now)
    {
        long mobileRx = 0L;
        NetworkStatsManager networkStatsManager = (NetworkStatsManager) context.getSystemService(Context.NETWORK_STATS_SERVICE);
        NetworkStats.Bucket bucket;
        try {
            NetworkStats networkStats = networkStatsManager.queryDetailsForUid(ConnectivityManager.TYPE_MOBILE, getSubscriberId(context, ConnectivityManager.TYPE_MOBILE), trig, now, app.getUid());
            bucket = new NetworkStats.Bucket();
            while (networkStats.hasNextBucket()) {
                networkStats.getNextBucket(bucket);
                mobileRx += bucket.getRxBytes();
            }
            networkStats.close();
        } catch (Exception e) {
        }

        app.setMobileRx(mobileRx);
    }

    /**
     * Sets mobileRx and mobileTx, then their sum as mobileTotal. The sum reads back the fields
     * just written, so it must run after both loads.
     */
    public static void loadMobileTotal(Context context, AppNetUsage app, long trig, long now)
    {
        loadMobileRx(context,app,trig,now);
        loadMobileTx(context,app,trig,now);
        app.setMobileTotal(app.getMobileRx() + app.getMobileTx());
    }


    /**
     * Mobile sent-byte loader. It follows loadMobileRx step for step but adds getTxBytes and
     * stores the result through setMobileTx.
     */
    public static void loadMobileTx(Context context, AppNetUsage app, long trig, long now)
    {
        long mobileTx = 0L;
        NetworkStatsManager networkStatsManager = (NetworkStatsManager) context.getSystemService(Context.NETWORK_STATS_SERVICE);
        NetworkStats.Bucket bucket;
        try {
            NetworkStats networkStats = networkStatsManager.queryDetailsForUid(ConnectivityManager.TYPE_MOBILE, getSubscriberId(context, ConnectivityManager.TYPE_MOBILE), trig, now, app.getUid());
            bucket = new NetworkStats.Bucket();
            while (networkStats.hasNextBucket()) {
                networkStats.getNextBucket(bucket);
                mobileTx += bucket.getTxBytes();
            }
            networkStats.close();
        } catch (Exception e) {
        }
        app.setMobileTx(mobileTx);
    }

    /**
     * Wi-Fi sent-byte loader that mirrors loadWifiRx but stores through setWifiTx.
     */
    public static void loadWifiTx(Context context, AppNetUsage app, long trig, long now)
    {
        long wifiTx = 0L;
        NetworkStatsManager networkStatsManager = (NetworkStatsManager) context.getSystemService(Context.NETWORK_STATS_SERVICE);
        NetworkStats.Bucket bucket;
        try {
            NetworkStats networkStats = networkStatsManager.queryDetailsForUid(ConnectivityManager.TYPE_WIFI, "", trig, now, app.getUid());
            bucket = new NetworkStats.Bucket();
            while (networkStats.hasNextBucket()) {
                networkStats.getNextBucket(bucket);
                wifiTx += bucket.getTxBytes();
            }
            networkStats.close();
        } catch (Exception e) {
        }
        app.setWifiTx(wifiTx);

    }

    /**
     * Per-app series of all traffic. Each slice calls getAppAllTotal, which runs four detail
     * queries: Wi-Fi received and sent, then mobile received and sent.
     */
    public static ArrayList<Entry> getAppAllSeries(Context context, AppNetUsage app, long trig, long now, long dur) {
        ArrayList<Entry> vals = new ArrayList<Entry>();
        long count = 0;
        long total;
        // This variant computes the slice end inside the loop test instead of keeping start and
        // end variables. The slices are the same as in getMobileTxSeries; for example, trig=0,
        // dur=10, now=25 again gives [0,10], [10,20] and the tail [20,25].
        while ((trig + (count * dur) + dur) < now) {
            total = getAppAllTotal(context, app, trig + (count * dur), trig + (count * dur) + dur);
            vals.add(new Entry(count, total));
            count++;
        }
        // The tail slice ends at now, and it is added even when the loop ran zero times.
        total = getAppAllTotal(context, app, trig + (count * dur), now);
        vals.add(new Entry(count, total));
        return vals;
    }

    /**
     * Per-app Wi-Fi total per slice, using the loop-test slicing of getAppAllSeries. Each slice
     * costs two detail queries.
     */
    public static ArrayList<Entry> getAppWifiTotalSeries(Context context, AppNetUsage app, long trig, long now, long dur) {
        ArrayList<Entry> vals = new ArrayList<Entry>();
        long count = 0;
        long total;
        while ((trig + (count * dur) + dur) < now) {
            total = getAppWifiTotal(context, app, trig + (count * dur), trig + (count * dur) + dur);
            vals.add(new Entry(count, total));
            count++;
        }
        total = getAppWifiTotal(context, app, trig + (count * dur), now);
        vals.add(new Entry(count, total));
        return vals;
    }

    /**
     * Per-app mobile total per slice. Each point calls getAppMobileTotal, which runs two mobile
     * detail queries that each ask for the subscriber id.
     */
    public static ArrayList<Entry> getAppMobileTotalSeries(Context context, AppNetUsage app, long trig, long now, long dur) {
        ArrayList<Entry> vals = new ArrayList<Entry>();
        long count = 0;
        long total;
        while ((trig + (count * dur) + dur) < now) {
            total = getAppMobileTotal(context, app, trig + (count * dur), trig + (count * dur) + dur);
            vals.add(new Entry(count, total));
            count++;
        }
        total = getAppMobileTotal(context, app, trig + (count * dur), now);
        vals.add(new Entry(count, total));
        return vals;
    }

    /**
     * Per-app received bytes per slice, with Wi-Fi and mobile added together through
     * getAppRxTotal.
     */
    public static ArrayList<Entry> getAppRxTotalSeries(Context context, AppNetUsage app, long trig, long now, long dur) {
        ArrayList<Entry> vals = new ArrayList<Entry>();
        long count = 0;
        long total;
        while ((trig + (count * dur) + dur) < now) {
            total = getAppRxTotal(context, app, trig + (count * dur), trig + (count * dur) + dur);
            vals.add(new Entry(count, total));
            count++;
        }
        total = getAppRxTotal(context, app, trig + (count * dur), now);
        vals.add(new Entry(count, total));
        return vals;
    }

    /**
     * Per-app Wi-Fi received bytes per slice, one detail query each.
     */
    public static ArrayList<Entry> getAppWifiRxSeries(Context context, AppNetUsage app, long trig, long now, long dur) {
        ArrayList<Entry> vals = new ArrayList<Entry>();
        long count = 0;
        long total;
        while ((trig + (count * dur) + dur) < now) {
            total = getWifiRxByApp(context, app, trig + (count * dur), trig + (count * dur) + dur);
            vals.add(new Entry(count, total));
            count++;
        }
        total = getWifiRxByApp(context, app, trig + (count * dur), now);
        vals.add(new Entry(count, total));
        return vals;
    }

    /**
     * Per-app Wi-Fi sent bytes per slice, one detail query each.
     */
    public static ArrayList<Entry> getAppWifiTxSeries(Context context, AppNetUsage app, long trig, long now, long dur) {
        ArrayList<Entry> vals = new ArrayList<Entry>();
        long count = 0;
        long total;
        while ((trig + (count * dur) + dur) < now) {
            total = getWifiTxByApp(context, app, trig + (count * dur), trig + (count * dur) + dur);
            vals.add(new Entry(count, total));
            count++;
        }
        total = getWifiTxByApp(context, app, trig + (count * dur), now);
        vals.add(new Entry(count, total));
        return vals;
    }

    /**
     * Per-app mobile received bytes per slice, one detail query each.
     */
    public static ArrayList<Entry> getAppMobileRxSeries(Context context, AppNetUsage app, long trig, long now, long dur) {
        ArrayList<Entry> vals = new ArrayList<Entry>();
        long count = 0;
        long total;
        while ((trig + (count * dur) + dur) < now) {
            total = getMobileRxByApp(context, app, trig + (count * dur), trig + (count * dur) + dur);
            vals.add(new Entry(count, total));
            count++;
        }
        total = getMobileRxByApp(context, app, trig + (count * dur), now);
        vals.add(new Entry(count, total));
        return vals;
    }

    /**
     * Per-app mobile sent bytes per slice, one detail query each.
     */
    public static ArrayList<Entry> getAppMobileTxSeries(Context context, AppNetUsage app, long trig, long now, long dur) {
        ArrayList<Entry> vals = new ArrayList<Entry>();
        long count = 0;
        long total;
        while ((trig + (count * dur) + dur) < now) {
            total = getMobileTxByApp(context, app, trig + (count * dur), trig + (count * dur) + dur);
            vals.add(new Entry(count, total));
            count++;
        }
        total = getMobileTxByApp(context, app, trig + (count * dur), now);
        vals.add(new Entry(count, total));
        return vals;
    }

    /**
     * Per-app sent bytes per slice. Each point adds Wi-Fi and mobile through getAppTxBytes.
     */
    public static ArrayList<Entry> getAppTxSeries(Context context, AppNetUsage app, long trig, long now, long dur) {
        ArrayList<Entry> vals = new ArrayList<Entry>();
        long count = 0;
        long total;
        while ((trig + (count * dur) + dur) < now) {
            total = getAppTxBytes(context, app, trig + (count * dur), trig + (count * dur) + dur);
            vals.add(new Entry(count, total));
            count++;
        }
        total = getAppTxBytes(context, app, trig + (count * dur), now);
        vals.add(new Entry(count, total));
        return vals;
    }

    /**
     * Device-wide Wi-Fi received bytes, read from the same kind of summary bucket as
     * getWifiTxBytes.
     */
    public static long getWifiRxBytes(Context context, long trig, long now) {
        NetworkStatsManager networkStatsManager = (NetworkStatsManager) context.getSystemService(Context.NETWORK_STATS_SERVICE);
        NetworkStats.Bucket bucket;
        try {
            bucket = networkStatsManager.querySummaryForDevice(ConnectivityManager.TYPE_WIFI, "", trig, now);
            return bucket.getRxBytes();
        } catch (Exception e) {
            return 0L;
        }
    }

    /**
     * Per-app Wi-Fi received bytes, summed over the detail buckets with the same reused Bucket as
     * the other per-uid getters.
     */
    public static long getWifiRxByApp(Context context, AppNetUsage app, long trig, long now) {
        NetworkStatsManager networkStatsManager = (NetworkStatsManager) context.getSystemService(Context.NETWORK_STATS_SERVICE);
        NetworkStats.Bucket bucket;
        try {
            NetworkStats networkStats = networkStatsManager.queryDetailsForUid(ConnectivityManager.TYPE_WIFI, "", trig, now, app.getUid());
            long wifiRx = 0;
            bucket = new NetworkStats.Bucket();
            while (networkStats.hasNextBucket()) {
                networkStats.getNextBucket(bucket);
                wifiRx += bucket.getRxBytes();
            }
            networkStats.close();
            return wifiRx;
        } catch (Exception e) {
            return 0L;
        }
    }

    /**
     * Every device byte in both directions over both networks, done as four independent summary
     * queries. Any one that fails adds 0 while the rest still count.
     */
    public static long getAllBytes(Context context, long trig, long now) {
        return getWifiRxBytes(context, trig, now) + getMobileRxBytes(context, trig, now) + getWifiTxBytes(context, trig, now) + getMobileTxBytes(context, trig, now);
    }

    /**
     * Same slicing as getMobileTxSeries, plotting device-wide Wi-Fi received bytes.
     */
    public static ArrayList<Entry> getWifiRxSeries(Context context, long trig, long now, long dur) {
        ArrayList<Entry> vals = new ArrayList<Entry>();
        long count = 0;
        long startTime = trig;
        long endTime = trig + dur;
        while ( endTime < now) {
            vals.add(new Entry(count, getWifiRxBytes(context, startTime, endTime)));
            count++;
            startTime = trig + (count * dur);
            endTime = trig + (count * dur) + dur;
        }
        vals.add(new Entry(count, getWifiRxBytes(context, trig + (count * dur), now)));
        return vals;
    }

    /**
     * Same slicing, plotting device-wide mobile received bytes.
     */
    public static ArrayList<Entry> getMobileRxSeries(Context context, long trig, long now, long dur) {
        ArrayList<Entry> vals = new ArrayList<Entry>();
        long count = 0;
        long startTime = trig;
        long endTime = trig + dur;
        while ((endTime) < now) {
            vals.add(new Entry(count, getMobileRxBytes(context, startTime, endTime)));
            count++;
            startTime = trig + (count * dur);
            endTime = trig + (count * dur) + dur;
        }
        vals.add(new Entry(count, getMobileRxBytes(context, trig + (count * dur), now)));
        return vals;
    }

    /**
     * Same slicing, plotting device-wide received bytes with Wi-Fi and mobile added.
     */
    public static ArrayList<Entry> getTotalRxSeries(Context context, long trig, long now, long dur) {
        ArrayList<Entry> vals = new ArrayList<>();
        long count = 0;
        long startTime = trig;
        long endTime = trig + dur;
        while (endTime < now) {
            vals.add(new Entry(count, getTotalRxBytes(context, startTime, endTime)));
            count++;
            startTime = trig + (count * dur);
            endTime = trig + (count * dur) + dur;
        }
        vals.add(new Entry(count, getTotalRxBytes(context, trig + (count * dur), now)));
        return vals;
    }

    /**
     * Same slicing, plotting getAllBytes, so each point costs four summary queries.
     */
    public static ArrayList<Entry> getAllSeries(Context context, long trig, long now, long dur) {
        ArrayList<Entry> vals = new ArrayList<Entry>();
        long count = 0;
        long startTime = trig;
        long endTime = trig + dur;
        while (endTime < now) {
            vals.add(new Entry(count, getAllBytes(context, startTime, endTime)));
            count++;
            startTime = trig + (count * dur);
            endTime = trig + (count * dur) + dur;
        }
        vals.add(new Entry(count, getAllBytes(context, trig + (count * dur), now)));
        return vals;
    }

    /**
     * Device-wide mobile sent bytes, read from one summary bucket.
     */
    public static long getMobileTxBytes(Context context, long trig, long now)
    {
        NetworkStatsManager networkStatsManager = (NetworkStatsManager) context.getSystemService(Context.NETWORK_STATS_SERVICE);
        NetworkStats.Bucket bucket;
        try {
            // This device query passes "" as the subscriber id rather than calling
            // getSubscriberId, as the per-app mobile queries do.
            bucket = networkStatsManager.querySummaryForDevice(ConnectivityManager.TYPE_MOBILE, "", trig, now);
            return bucket.getTxBytes();
        } catch (Exception e) {
            return 0L;
        }
    }

    /**
     * Device-wide mobile received bytes, read from one summary bucket with the same "" subscriber
     * id as getMobileTxBytes.
     */
    public static long getMobileRxBytes(Context context, long trig, long now)
    {
        NetworkStatsManager networkStatsManager = (NetworkStatsManager) context.getSystemService(Context.NETWORK_STATS_SERVICE);
        NetworkStats.Bucket bucket;
        try {
            bucket = networkStatsManager.querySummaryForDevice(ConnectivityManager.TYPE_MOBILE, "", trig, now);
            return bucket.getRxBytes();
        } catch (Exception e) {
            return 0L;
        }
    }

    /**
     * Mobile received plus sent for the device, done as two summary queries.
     */
    public static long getMobileTotalBytes(Context context, long trig, long now)
    {
        return getMobileRxBytes(context,trig,now) + getMobileTxBytes(context,trig,now);
    }

    /**
     * Mobile received plus sent for one app, done as two detail queries.
     */
    public static long getAppMobileTotal(Context context, AppNetUsage app, long trig, long now)
    {
        return getMobileRxByApp(context, app, trig, now) + getMobileTxByApp(context, app, trig, now);
    }

    /**
     * Wi-Fi total plus mobile total for one app, which comes to four detail queries in all.
     */
    public static long getAppAllTotal(Context context, AppNetUsage app, long trig, long now)
    {
        return getAppWifiTotal(context,app,trig,now) + getAppMobileTotal(context,app, trig, now);
    }

    /**
     * Same slicing as getMobileTxSeries, plotting device-wide mobile received plus sent.
     */
    public static ArrayList<Entry> getMobileTotalSeries(Context context, long trig, long now, long dur)
    {
        ArrayList<Entry> vals = new ArrayList<Entry>();
        long count = 0;
        long startTime = trig;
        long endTime = trig + dur;
        while ( endTime < now) {
            vals.add(new Entry(count, getMobileTotalBytes(context, startTime, endTime)));
            count++;
            startTime = trig + (count * dur);
            endTime = trig + (count * dur) + dur;
        }
        vals.add(new Entry(count, getMobileTotalBytes(context, trig + (count * dur), now)));
        return vals;
    }

    /**
     * Per-app mobile received bytes, summed over the detail buckets. It returns 0 if any step
     * throws.
     */
    public static long getMobileRxByApp(Context context, AppNetUsage app, long trig, long now) {
        NetworkStatsManager networkStatsManager = (NetworkStatsManager) context.getSystemService(Context.NETWORK_STATS_SERVICE);
        NetworkStats.Bucket bucket;
        try {
            NetworkStats networkStats = networkStatsManager.queryDetailsForUid(ConnectivityManager.TYPE_MOBILE, getSubscriberId(context, ConnectivityManager.TYPE_MOBILE), trig, now, app.getUid());
            long mobileRx = 0;
            bucket = new NetworkStats.Bucket();
            while (networkStats.hasNextBucket()) {
                networkStats.getNextBucket(bucket);
                mobileRx += bucket.getRxBytes();
            }
            networkStats.close();
            return mobileRx;
        } catch (Exception e) {
            return 0L;
        }
    }

    /**
     * Received bytes for the device, found as the Wi-Fi summary plus the mobile summary.
     */
    public static long getTotalRxBytes(Context context, long trig, long now) {
        return getWifiRxBytes(context, trig, now) + getMobileRxBytes(context, trig, now);
    }

    /**
     * Received bytes for one app, found as the Wi-Fi detail sum plus the mobile detail sum.
     */
    public static long getAppRxTotal(Context context, AppNetUsage app, long trig, long now)
    {
        return getWifiRxByApp(context,app,trig,now) + getMobileRxByApp(context,app, trig, now);
    }


    /**
     * Returns the telephony subscriber id for mobile, and "" for any other type or when there is
     * no telephony service. It returns null, which queries every mobile network, when the id is
     * null or the app may not read it.
     */
    private static String getSubscriberId(Context context, int networkType) {
        // Only the mobile type looks up an id; every other type goes straight to the "" return.
        if (ConnectivityManager.TYPE_MOBILE == networkType) {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                try {
                    // Only a SecurityException is caught here. Any other exception propagates to
                    // the caller's catch block, which then reports 0 bytes.
                    return tm.getSubscriberId();
                } catch (SecurityException e) {
                    return null;
                }
            }
        }
        // Also reached for mobile when the telephony service is absent, as the javadoc above says.
        return "";
    }
}
