/*
 * Computes data-usage chart points and per-app usage on the IntentService worker thread and
 * broadcasts the results. onHandleIntent dispatches on the action to one of three jobs: a
 * device-wide chart, a sorted app list, or one app's chart. Each job is answered by a broadcast
 * with its own action and extra name. Each job first calls refreshRange, which fills the shared
 * startTime, endTime and bucket fields that the DataUsageSeries calls then read. Every job picks
 * its DataUsageSeries method from the network type and data direction held by UsageModeManager.
 */
package fivestars.cafe.networkstats;

import modes.DataDirection;
import modes.NetworkType;
import modes.TimeRange;

import app.datausage.DataUsageSeries;
import app.datausage.UsageModeManager;

import android.app.IntentService;
import android.content.Intent;

import com.github.mikephil.charting.data.Entry;

import fivestars.cafe.model.AppNetUsage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

public class NetworkStatsUpdateService extends IntentService {
    /**
     * Query window in milliseconds and bucket size. refreshRange rewrites them before every
     * request, and they hold meaningful values only after that call.
     */
    long startTime;
    long endTime;
    long bucket;

    public NetworkStatsUpdateService() {
        // The name labels the IntentService worker thread.
        super("NetworkStatsUpdateService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Intents are handled one at a time, so another request does not change the shared range
        // fields while one is running. An unknown action gets no broadcast.
        if (intent != null) {
            final String action = intent.getAction();
            if ("ACTION_START_GRAPH".equals(action)) {

                ArrayList<Entry> entries = buildGraph();
                Intent localIntent =
                        new Intent("ACTION_UPDATE_GRAPH");
                localIntent.putParcelableArrayListExtra("PARAM_GRAPH_LIST", entries);
                // Broadcasts the result.
                sendBroadcast(localIntent);

            } else if ("ACTION_START_APPS".equals(action)) {

                ArrayList<AppNetUsage> apps = intent.getParcelableArrayListExtra("PARAM_START_APPS_LIST");
                // updateApps runs before the sort so the comparison sees whatever the load calls
                // leave in each object. The load methods return nothing, so their results reach
                // the list only through these same objects, which are then broadcast.
                updateApps(apps);
                // Sorts by the counter chosen by the current modes, largest first, as
                // AppNetUsage.compareTo orders them.
                Collections.sort(apps);
                Intent localIntent =
                        new Intent("ACTION_UPDATE_APPS");
                localIntent.putParcelableArrayListExtra("PARAM_UPDATE_APPS_LIST", apps);
                // Broadcasts the result.
                sendBroadcast(localIntent);

            } else if ("ACTION_START_ONE_APP_GRAPH".equals(action)) {

                AppNetUsage usage = intent.getParcelableExtra("PARAM_ONE_APP");
                ArrayList<Entry> entries = buildOneAppGraph(usage);
                Intent localIntent =
                        new Intent("ACTION_UPDATE_ONE_APP_GRAPH");
                localIntent.putParcelableArrayListExtra("PARAM_GRAPH_LIST_ONE_APP", entries);
                // Broadcasts the result.
                sendBroadcast(localIntent);
            }

        }
    }

    /**
     * Chooses one of nine series from the network type and direction. As in AppNetUsage, any type
     * other than ALL and WIFI means mobile, and any direction other than ALL and Received means
     * sent. The empty list assigned first is always replaced, since every branch assigns entries.
     */
    private ArrayList<Entry> buildGraph() {
        refreshRange();
        NetworkType networkType = UsageModeManager.getNetworkType();
        DataDirection dataDirection = UsageModeManager.getDataDirection();
        ArrayList<Entry> entries = new ArrayList<>();

        if (networkType == NetworkType.ALL) {
            if (dataDirection == DataDirection.ALL)
                entries = DataUsageSeries.getAllSeries(this, startTime, endTime, bucket);
            else if (dataDirection == DataDirection.Received)
                entries = DataUsageSeries.getTotalRxSeries(this, startTime, endTime, bucket);
            else
                entries = DataUsageSeries.getTotalTxSeries(this, startTime, endTime, bucket);

        } else if (networkType == NetworkType.WIFI) {
            if (dataDirection == DataDirection.ALL)
                entries = DataUsageSeries.getWifiTotalSeries(this, startTime, endTime, bucket);
            else if (dataDirection == DataDirection.Received)
                entries = DataUsageSeries.getWifiRxSeries(this, startTime, endTime, bucket);
            else
                entries = DataUsageSeries.getWifiTxSeries(this, startTime, endTime, bucket);

        } else {
            if (dataDirection == DataDirection.ALL)
                entries = DataUsageSeries.getMobileTotalSeries(this, startTime, endTime, bucket);
            else if (dataDirection == DataDirection.Received)
                entries = DataUsageSeries.getMobileRxSeries(this, startTime, endTime, bucket);
            else
                entries = DataUsageSeries.getMobileTxSeries(this, startTime, endTime, bucket);

        }
        return entries;
    }


    /**
     * Makes the same nine-way choice as buildGraph, limited to the given app; usage comes straight
     * from the Intent extra.
     */
    private ArrayList<Entry> buildOneAppGraph(AppNetUsage usage) {
        refreshRange();
        NetworkType networkType = UsageModeManager.getNetworkType();
        DataDirection dataDirection = UsageModeManager.getDataDirection();
        ArrayList<Entry> entries = new ArrayList<>();

        if (networkType == NetworkType.ALL) {
            if (dataDirection == DataDirection.ALL)
                entries = DataUsageSeries.getAppAllSeries(this, usage, startTime, endTime, bucket);
            else if (dataDirection == DataDirection.Received)
                entries = DataUsageSeries.getAppRxTotalSeries(this, usage, startTime, endTime, bucket);
            else
                entries = DataUsageSeries.getAppTxSeries(this, usage, startTime, endTime, bucket);

        } else if (networkType == NetworkType.WIFI) {
            if (dataDirection == DataDirection.ALL)
                entries = DataUsageSeries.getAppWifiTotalSeries(this, usage, startTime, endTime, bucket);
            else if (dataDirection == DataDirection.Received)
                entries = DataUsageSeries.getAppWifiRxSeries(this, usage, startTime, endTime, bucket);
            else
                entries = DataUsageSeries.getAppWifiTxSeries(this, usage, startTime, endTime, bucket);

        } else {
            if (dataDirection == DataDirection.ALL)
                entries = DataUsageSeries.getAppMobileTotalSeries(this, usage, startTime, endTime, bucket);
            else if (dataDirection == DataDirection.Received)
                entries = DataUsageSeries.getAppMobileRxSeries(this, usage, startTime, endTime, bucket);
            else
                entries = DataUsageSeries.getAppMobileTxSeries(this, usage, startTime, endTime, bucket);

        }
        return entries;
    }

    /**
     * Reads the modes once before the loop so every app in the list is loaded with the same
     * network type and direction.
     */
    private void updateApps(ArrayList<AppNetUsage> apps) {
        refreshRange();
        NetworkType networkType = UsageModeManager.getNetworkType();
        DataDirection dataDirection = UsageModeManager.getDataDirection();

        for (int i = 0; i < apps.size(); i++) {
            AppNetUsage appNetUsage = apps.get(i);
            updateUsage(appNetUsage, networkType, dataDirection);
        }
    }

    /**
     * Loads only the one counter the current modes select. Any other counters in the object stay
     * as they arrived.
     */
    private void updateUsage(AppNetUsage appNetUsage, NetworkType networkType, DataDirection dataDirection) {

        if (networkType == NetworkType.ALL) {
            if (dataDirection == DataDirection.ALL)
                DataUsageSeries.loadTotal(this, appNetUsage, startTime, endTime);
            else if (dataDirection == DataDirection.Received)
                DataUsageSeries.loadRxTotal(this, appNetUsage, startTime, endTime);
            else
                DataUsageSeries.loadTxTotal(this, appNetUsage, startTime, endTime);

        } else if (networkType == NetworkType.WIFI) {
            if (dataDirection == DataDirection.ALL)
                DataUsageSeries.loadWifiTotal(this, appNetUsage, startTime, endTime);
            else if (dataDirection == DataDirection.Received)
                DataUsageSeries.loadWifiRx(this, appNetUsage, startTime, endTime);
            else
                DataUsageSeries.loadWifiTx(this, appNetUsage, startTime, endTime);

        } else {
            if (dataDirection == DataDirection.ALL)
                DataUsageSeries.loadMobileTotal(this, appNetUsage, startTime, endTime);
            else if (dataDirection == DataDirection.Received)
                DataUsageSeries.loadMobileRx(this, appNetUsage, startTime, endTime);
            else
                DataUsageSeries.loadMobileTx(this, appNetUsage, startTime, endTime);

        }
    }

    /**
     * endTime is the current time unless the range is YESTERDAY, where it becomes exactly one day
     * after startTime. For example, a startTime of 1,000 gives 1,000 + 86,400,000 = 86,401,000.
     * startTime and bucket are taken as set in UsageModeManager.
     */
    private void refreshRange() {
        startTime = UsageModeManager.getStartTime();
        endTime = System.currentTimeMillis();
        if (UsageModeManager.getTimeRange() == TimeRange.YESTERDAY) {
            endTime = startTime + TimeUnit.DAYS.toMillis(1);
        }
        bucket = UsageModeManager.getBucket();
    }
}
