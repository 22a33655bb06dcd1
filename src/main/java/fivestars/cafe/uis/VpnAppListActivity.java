/*
 * Lets the user choose which installed apps use the per-app VPN. A background AppFetchTask loads
 * apps through AppLoader and writes each app's name into the header as it loads. The list is then
 * sorted with a case-folding name comparison. On success, the saved unselected labels are read
 * from PrefsHelper, and the list and the unselected set are handed to AppsAdapter. The header
 * shows all apps minus the unselected ones. Two checkboxes switch per-app VPN and bypass mode
 * through confirm dialogs that write AppPrefs, and the selection is saved on back press and again
 * on destroy.
 */
package fivestars.cafe.uis;

import fivestars.cafe.R;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.collection.ArraySet;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.blinkt.openvpn.core.VpnStatus;

import fivestars.adapter.AppsAdapter;
import fivestars.base.BaseDrawerActivity;

import app.data.AppInfo;
import app.data.PrefsHelper;
import app.storage.AppPrefs;

import helpers.ActivityHelper;

import dialogs.ConfirmDialog;

import loader.AppFetchTask;
import loader.AppLoader;

import app.text.StringCipher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class VpnAppListActivity extends BaseDrawerActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private TextView txtHeaderTitle;
    private View adSpace;
    private SearchView searchView;
    private CheckBox checkboxOn, checkboxBypassMode;
    private LinearLayout linearOn, linearBypassMode;

    /**
     * updateHeader sets this true when no app is unselected, or when the set holds more labels
     * than the adapter's list.
     */
    private boolean isSelectAll = false;

    /**
     * Created once in initView and never replaced; onSuccess clears it and refills it, so the
     * adapter is always given this same list object.
     */
    private List<AppInfo> appInfoList;
    private AppsAdapter appsAdapter;
    /**
     * Holds the last task started; fetchApps begins a new one only when this is null or reports
     * not cancelled.
     */
    private AppFetchTask fetchAppsTask;

    /**
     * Package labels the user has switched off. The set is created once in initView and afterwards
     * only cleared and refilled, never replaced, so the reference given to the adapter stays
     * current.
     */
    private Set<String> unselectedAppList;
    /**
     * Snapshot of the unselected labels as last read from prefs; isVpnAppListChanged compares the
     * live set against it.
     */
    private Set<String> prevUnselectedAppList;

    /**
     * Load data
     */
    private void fetchApps() {
        // A task whose isCancelled returns true prevents any new fetch from starting here.
        if (fetchAppsTask == null || !fetchAppsTask.isCancelled()) {
            showProgress();
            fetchAppsTask = new AppFetchTask() {
                @Override
                public Object doInBackground() {
                    try {
                        // doInBackground runs off the UI thread, so each per-app name is posted
                        // through runOnUiThread before it touches the header TextView.
                        List<AppInfo> data = AppLoader.load(mContext, new AppLoader.AppLoadListener() {
                            @Override
                            public void onAppLoaded(AppInfo info) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        updateHeaderText(info.getName());
                                    }
                                });
                            }
                        });

                        // An empty result skips sorting and is returned as is.
                        if (data.size() > 0) {
                            Collections.sort(data, new Comparator<AppInfo>() {
                                @Override
                                public int compare(AppInfo o1, AppInfo o2) {
                                    return compareNames(o1.getName(), o2.getName());
                                }

                                // Characters are compared as-is, then upper-cased, then
                                // lower-cased; only a difference that survives both folds decides
                                // the order. For "apple" against "Banana", 'a' and 'B' differ, 'A'
                                // and 'B' differ, and 'a' and 'b' give -1, so "apple" comes first.
                                // For "ab" against "abc", the prefix matches and 2 - 3 gives -1.
                                // "abc" against "ABC" returns 0, and the stable Collections.sort
                                // keeps their loaded order.
                                private int compareNames(String lhs, String rhs) {
                                    int lhsLength = lhs.length();
                                    int rhsLength = rhs.length();
                                    int minLength = Math.min(lhsLength, rhsLength);
                                    for (int i = 0; i < minLength; i++) {
                                        char lhsChar = lhs.charAt(i);
                                        char rhsChar = rhs.charAt(i);
                                        if (lhsChar != rhsChar) {
                                            lhsChar = Character.toUpperCase(lhsChar);
                                            rhsChar = Character.toUpperCase(rhsChar);
                                            if (lhsChar != rhsChar) {
                                                lhsChar = Character.toLowerCase(lhsChar);
                                                rhsChar = Character.toLowerCase(rhsChar);
                                                if (lhsChar != rhsChar) {
                                                    return lhsChar - rhsChar;
                                                }
                                            }
                                        }
                                    }
                                    return lhsLength - rhsLength;
                                }
                            });
                        }
                        return data;
                    } catch (Exception e) {
                    }
                    // Any exception during loading or sorting produces an empty list, so onSuccess
                    // receives an empty list instead of an error.
                    return new ArrayList<AppInfo>();
                }

                @Override
                public boolean isCancelled() {
                    return super.isCancelled();
                }
            };

            fetchAppsTask.setCallback(new AppFetchTask.FetchCallback() {
                @Override
                public void onStart() {
                    // On the first fetch appInfoList is still empty here, so the adapter briefly
                    // receives an empty list.
                    hideProgress();
                    updateDataList();
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onSuccess(Object result) {
                    hideProgress();
                    // The cast holds because doInBackground returns a List<AppInfo> on every path.
                    List<AppInfo> data = (List<AppInfo>) result;
                    // Both unselected sets are refreshed on the UI thread, which alone reads them,
                    // before the list reaches the adapter.
                    loadUnselectedAppList();
                    // Clearing and refilling in place keeps the same list object that earlier
                    // setDataList calls passed to the adapter.
                    appInfoList.clear();
                    appInfoList.addAll(data);
                    updateDataList();
                }
            });
            fetchAppsTask.execute();
        }
    }

    /**
     * Quản lí list app
     */
    private void loadUnselectedAppList() {
        // A null result leaves both sets unchanged; otherwise both become copies of the saved
        // labels, so they are equal right after loading.
        Set<String> pkgNameList = PrefsHelper.getUnselectedApps(mContext);
        if (pkgNameList != null) {
            unselectedAppList.clear();
            unselectedAppList.addAll(pkgNameList);
            prevUnselectedAppList.clear();
            prevUnselectedAppList.addAll(pkgNameList);
        }
    }

    private void initView() {
        giveOutlineToTitle();
        // Both sets must exist before fetchApps runs, because its callbacks and updateHeader read
        // them.
        unselectedAppList = new ArraySet<>();
        prevUnselectedAppList = new ArraySet<>();
        appInfoList = new ArrayList<>();
        recyclerView = findViewById(R.id.recycler_view);
        txtHeaderTitle = findViewById(R.id.txt_header_title);
        adSpace = findViewById(R.id.container);

        appsAdapter = new AppsAdapter(mContext, null);
        appsAdapter.setOnItemStatusChangeListener(new AppsAdapter.OnItemStatusChangeListener() {
            @Override
            public void onItemStatusChanged(int position) {
                // Each row toggle recomputes the header count from the current unselected set.
                updateHeader();
            }
        });


        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(appsAdapter);

        linearOn = findViewById(R.id.linear_on);
        linearBypassMode = findViewById(R.id.linear_bypass_mode);
        checkboxOn = findViewById(R.id.checkbox_on);
        checkboxBypassMode = findViewById(R.id.checkbox_bypass_mode);
        checkboxOn.setChecked(AppPrefs.isPerAppVpnOn());
        checkboxBypassMode.setChecked(AppPrefs.isBypassMode());


        linearOn.setOnClickListener(this);
        linearBypassMode.setOnClickListener(this);
        checkboxOn.setOnClickListener(this);
        checkboxBypassMode.setOnClickListener(this);

        searchView = findViewById(R.id.search_view_bypass);
        setSearchviewTextSize(searchView, 16);
        // Expanding the view gives the query field focus; the clearFocus posted 300 ms later
        // removes that focus.
        searchView.onActionViewExpanded();
        final Handler handler = new Handler(getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                searchView.clearFocus();
            }
        }, 300);


        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(final String text) {
                // Query callbacks arrive on the UI thread, where runOnUiThread runs the filter at
                // once instead of queueing it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        appsAdapter.filter(text);
                    }
                });

                return false;
            }
        });

        loadNativeAd();
    }


    private void loadNativeAd() {
    }

    private void setSearchviewTextSize(SearchView searchView, int textSizeSp) {
        try {
            // The text field is found by a resource identifier name. If the lookup returns null or
            // throws, the code walks a fixed child path instead: child 0, then child 2, then child
            // 1, then child 0, and sets the size on it. An exception thrown inside the catch block
            // leaves this method.
            AutoCompleteTextView autoCompleteTextView = searchView.findViewById(searchView.getContext().getResources().getIdentifier(StringCipher.decrypt(-4439437727427604154L), null, null));
            if (autoCompleteTextView != null) {
                // The size is in sp, so it follows the user's font scale.
                autoCompleteTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            } else {
                ((AutoCompleteTextView) ((LinearLayout) ((LinearLayout) ((LinearLayout) searchView.getChildAt(0)).getChildAt(2)).getChildAt(1)).getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            }
        } catch (Exception e) {
            ((AutoCompleteTextView) ((LinearLayout) ((LinearLayout) ((LinearLayout) searchView.getChildAt(0)).getChildAt(2)).getChildAt(1)).getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        }

    }


    /**
     * Save list unselected
     */
    private void saveDisabledAppList() {
        if (unselectedAppList != null) {
            // The selected set is built as every loaded app label not in the unselected set. For
            // apps a, b and c with b unselected, it saves selected {a, c} and unselected {b}. If
            // no apps are loaded, an empty selected set is saved and the unselected set is saved
            // unchanged.
            Set<String> selectedAppList = new ArraySet<>();
            for (AppInfo nextInfo : appInfoList) {
                if (unselectedAppList.contains(nextInfo.getLabel())) {
                    // Do nothing
                } else {
                    selectedAppList.add(nextInfo.getLabel());
                }
            }
            PrefsHelper.saveSelectedApps(this, selectedAppList);
            PrefsHelper.saveUnselectedApps(getApplicationContext(), unselectedAppList);
        }
    }

    private int getVpnAppsCount() {
        int allAppCount = appsAdapter.getAllCount();
        if (allAppCount <= 0) {
            return 0;
        } else {
            // With 10 apps in the adapter and 3 unselected labels, the header count is 7; an empty
            // adapter always gives 0.
            return allAppCount - unselectedAppList.size();
        }
    }

    private void initBypass() {
        // Clearing both prefs and both boxes together ensures this path never leaves bypass mode
        // on while per-app VPN is off.
        AppPrefs.setPerAppVpnOn(false);
        AppPrefs.setBypassMode(false);
        checkboxOn.setChecked(false);
        checkboxBypassMode.setChecked(false);
    }

    public void updateDataList() {
        appsAdapter.setDataList(appInfoList, unselectedAppList);
        updateHeader();
    }

    public void updateHeader() {
        // An empty set gives true; a nonempty set no larger than the adapter's list gives false; a
        // larger set gives true.
        if (unselectedAppList.size() <= 0) {
            isSelectAll = true;
        } else if (unselectedAppList.size() == appsAdapter.getAppList().size()) {
            isSelectAll = false;
        } else if (unselectedAppList.size() < appsAdapter.getAppList().size()) {
            isSelectAll = false;
        } else if (unselectedAppList.size() > appsAdapter.getAppList().size()) {
            isSelectAll = true;
        } else {
            isSelectAll = false;
        }
        updateHeaderText();
    }

    public void updateHeaderText() {
        String headerTitle = getString(R.string.vpn_list_bypass_modes);
        // The string resource is a format string that receives the count of VPN apps as its
        // integer argument.
        headerTitle = String.format(headerTitle, getVpnAppsCount());
        updateHeaderText(headerTitle);
    }

    /**
     * fetchApps also calls this overload during loading, to show each app name as it arrives.
     */
    public void updateHeaderText(String titleText) {
        txtHeaderTitle.setText(titleText);
    }

    public void doSomeInit() {
        fetchApps();
    }

    @Override
    public void onBackPressed() {
        searchView.clearFocus();
        // The selection is saved here and again in onDestroy; both calls write the current sets.
        saveDisabledAppList();
        super.onBackPressed();
    }


    @Override
    protected int getDrawerMenuId() {
        return R.id.nav_bypass_project;
    }

    @Override
    protected boolean isLightStatusBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloude_project_list_activity);
        initView();
        doSomeInit();

        ActivityHelper.applyTheme(this);
    }

    @Override
    public void onDestroy() {
        saveDisabledAppList();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private boolean isVpnAppListChanged() {
        // Returns false whenever VpnStatus.isVPNActive() is false, whatever the sets contain.
        if (!VpnStatus.isVPNActive()) {
            return false;
        } else {
            // For example, if the live set is {a, b} and the snapshot is {a, c}, the sizes match
            // but b is missing from the snapshot, so the result is true. An empty live set against
            // a snapshot of {a} also gives true.
            int unSelectedCount = unselectedAppList.size();
            int prevUnSelectedCount = prevUnselectedAppList.size();
            if (unSelectedCount <= 0) {
                if (prevUnSelectedCount > 0) {
                    return true;
                }
                return false;
            } else if (unSelectedCount != prevUnSelectedCount) {
                return true;
            } else {
                Iterator<String> iterator = unselectedAppList.iterator();
                while (iterator.hasNext()) {
                    if (!prevUnselectedAppList.contains(iterator.next())) {
                        return true;
                    }
                }
                return false;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            int id = item.getItemId();

            // Only the home item is handled here; it goes through onBackPressed so the list is
            // saved. Exceptions are swallowed, and true is returned for the home item.
            if (id != android.R.id.home) {
                return super.onOptionsItemSelected(item);
            } else {
                onBackPressed();
            }
        } catch (Exception e) {

        }

        return true;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linear_on:
                // Tapping a row clicks its checkbox, which flips the box and then calls onClick
                // again with the checkbox id.
                checkboxOn.performClick();
                break;
            case R.id.linear_bypass_mode:
                checkboxBypassMode.performClick();
                break;
            case R.id.checkbox_on:
                // The box has already flipped when onClick runs, so isChecked reports the new
                // state the user asked for.
                if (checkboxOn.isChecked()) {
                    showOnDialog();
                } else {
                    initBypass();
                }
                break;
            case R.id.checkbox_bypass_mode:
                if (checkboxBypassMode.isChecked()) {
                    showBypassModeDialog();
                } else {
                    AppPrefs.setBypassMode(false);
                    checkboxBypassMode.setChecked(false);
                }
                break;
        }
    }

    private void showOnDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(mContext);
        confirmDialog.setTitle(getString(R.string.lb_confirm));
        confirmDialog.setMessage(getString(R.string.vpn_list_on_dialog));
        confirmDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                // Confirming only writes the pref, because the box is already checked; cancelling
                // calls initBypass, which unchecks both boxes.
                AppPrefs.setPerAppVpnOn(true);
            }

            @Override
            public void onCancel() {
                initBypass();
            }
        });

        confirmDialog.show();
    }

    private void showBypassModeDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(mContext);
        confirmDialog.setTitle(getString(R.string.lb_confirm));
        confirmDialog.setMessage(getString(R.string.vpn_list_bypass_modes_dialog));
        confirmDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                // Confirming bypass mode also turns per-app VPN on and checks its box; cancelling
                // undoes only the bypass box and pref.
                AppPrefs.setPerAppVpnOn(true);
                AppPrefs.setBypassMode(true);
                checkboxOn.setChecked(true);
            }

            @Override
            public void onCancel() {
                AppPrefs.setBypassMode(false);
                checkboxBypassMode.setChecked(false);
            }
        });
        confirmDialog.show();
    }
}
