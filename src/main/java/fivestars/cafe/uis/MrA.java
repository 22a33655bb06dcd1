/*
 * Lists cached items from ItemStore in a RecyclerView inside the drawer layout and loads a native
 * ad. The items are read once when the view is built, and an empty view is toggled depending on
 * whether any came back. getDrawerMenuId reports nav_more_apps as this screen's drawer entry, and
 * the toolbar home button closes the screen.
 */
package fivestars.cafe.uis;

import helpers.ActivityHelper;

import ads.AdLoader;

import app.ads.AdType;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fivestars.adapter.MoreAppsAdapter;
import fivestars.base.BaseDrawerActivity;
import fivestars.cafe.R;

import app.data.CachedItem;
import app.data.ItemStore;

import java.util.ArrayList;
import java.util.List;

import m2.EmptyViewControl;

import util.CollectionUtils;

public class MrA extends BaseDrawerActivity {

    private MoreAppsAdapter adapter;
    private ArrayList<CachedItem> mApps;
    private RecyclerView recyclerView;
    EmptyViewControl emptyViewControl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_others_list);
        initView();
        initAd();
        ActivityHelper.applyTheme(this);
    }

    @Override
    protected boolean isLightStatusBar() {
        return false;
    }

    private void initAd() {
        this.nativeAd = new AdLoader(this);
        // Native ad of type NATIVE_250, loaded right after the views are built.
        this.nativeAd.load(AdType.NATIVE_250, 32768);

    }

    private void initView() {
        giveOutlineToTitle();
        recyclerView = findViewById(R.id.recyclerView);
        mApps = new ArrayList<>();
        adapter = new MoreAppsAdapter(this, mApps);

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        // Must exist before loadData runs, because loadData calls it on both branches.
        emptyViewControl=new EmptyViewControl(this);

        loadData();
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, MrA.class));
    }

    /**
     * Public, so it can run again; only the non-empty branch calls reloadData, so a later call
     * that finds no items shows the empty view but leaves the earlier rows in the adapter.
     */
    public void loadData() {
        List<CachedItem> cachedItems = ItemStore.loadItems();
        if (CollectionUtils.isEmpty(cachedItems)) {
            emptyViewControl.setEmpty(true);
        } else {
            emptyViewControl.setEmpty(false);
            adapter.reloadData(cachedItems);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getDrawerMenuId() {
        return R.id.nav_more_apps;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar home button closes this screen directly; any other item goes to the base
        // drawer handling.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


}
