/*
 * Shows network usage per installed app in a list and as a chart, with the data supplied by
 * NetworkStatsUpdateService. onCreate builds the views, ad and receivers only when usage access
 * (an AppOpsManager check) and a runtime permission are both held. Otherwise it asks for them,
 * either through a dialog that opens a settings screen and watches for the op to change, or
 * through requestPermissions, whose result runs the same setup. updateNetworkStats shows progress
 * and starts the service with an action chosen by UsageModeManager's mode. Two broadcast receivers
 * take the replies, feed the graph control or refill appNetUsageList for the adapter, and hide
 * progress.
 */
package fivestars.cafe.uis;

import fivestars.cafe.R;
import app.ads.AdType;
import types.UsageMode;
import types.ViewMode;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import events.AppUsageEvent;
import events.NetworkRefreshEvent;
import events.TrafficUpdateEvent;
import events.UsageRefreshEvent;

import com.github.mikephil.charting.charts.LineChart;

import callbacks.IntentCallback;

import fivestars.adapter.BaseListAdapter;
import fivestars.adapter.PackageAdapter;
import fivestars.base.BaseDrawerActivity;
import fivestars.cafe.model.AppNetUsage;
import fivestars.cafe.networkstats.NetworkStatsUpdateService;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import controls.UsageGraphControl;
import controls.UsageSpinnerControl;
import controls.UsageTabControl;

import utils.ToastUtils;

import org.greenrobot.eventbus.Subscribe;

import app.text.StringCipher;

import dialogs.ConfirmDialog;

import helpers.ActivityHelper;

import ads.AdLoader;

import app.datausage.UsageModeManager;

public class NetworkUsageActivity extends BaseDrawerActivity {

	private PackageAdapter packageAdapter;
	private RecyclerView recyclerView;
	/**
	 * packageAdapter holds this exact list object, so later refreshes change its contents in place
	 * instead of replacing it.
	 */
	private ArrayList<AppNetUsage> appNetUsageList = new ArrayList<>();

	private UsageSpinnerControl usageSpinnerControl;
	private UsageTabControl usageTabControl;
	private UsageGraphControl usageGraphControl;
	private LineChart chart;

	/**
	 * Request codes matched in onActivityResult and onRequestPermissionsResult.
	 */
	private int requestDetailCode = 1212;
	private int requestPermissionCode = 101;
	/**
	 * Set only by watchUsagePermissionAction; kept so onDestroy can stop a watch that never fired.
	 */
	private AppOpsManager.OnOpChangedListener usageOpListener;

	private boolean checkStoragePermission() {
		int result = ContextCompat.checkSelfPermission(this, StringCipher.decrypt(-4439439827666611898L));
		// Any result other than PERMISSION_DENIED counts as granted.
		if (result == PackageManager.PERMISSION_DENIED) {
			return false;
		} else {
			return true;
		}
	}

	private boolean checkUsagePermission() {
		// checkOpNoThrow reports a mode instead of throwing, and only MODE_ALLOWED counts, so
		// MODE_DEFAULT, MODE_IGNORED and MODE_ERRORED all give false.
		int mode = ((AppOpsManager) getSystemService(StringCipher.decrypt(-4439439694522625722L))).checkOpNoThrow(StringCipher.decrypt(-4439439724587396794L),
				android.os.Process.myUid(), getPackageName());
		return mode == AppOpsManager.MODE_ALLOWED;
	}

	private static int getPackageUid(Context context, String packageName) {
		PackageManager pm = context.getPackageManager();
		// Stays -1 when the package is not found, so two unfound packages would both hold -1 and
		// match each other in the uid loop of getPackagesData.
		int uid = -1;
		try {
			ApplicationInfo packageinfo = pm.getPackageInfo(packageName, PackageManager.GET_META_DATA).applicationInfo;
			uid = packageinfo.uid;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return uid;
	}

	private ArrayList<AppNetUsage> getPackagesData() {
		final PackageManager pm = getPackageManager();
		List<PackageInfo> packages = pm.getInstalledPackages(PackageManager.GET_META_DATA);
		appNetUsageList = new ArrayList<>(packages.size());
		// Each entry is added before its application info is looked up, so a failed lookup or a
		// null label only leaves the app name unset and never drops the entry.
		for (PackageInfo packageInfo : packages) {
			AppNetUsage appNetUsage = new AppNetUsage();

			String strVersionName = packageInfo.versionName;
			appNetUsage.setPackageName(strVersionName);

			String strPkgName = packageInfo.packageName;
			appNetUsage.setLabel(strPkgName);
			appNetUsage.setUid(getPackageUid(getApplicationContext(), strPkgName));

			appNetUsageList.add(appNetUsage);

			ApplicationInfo packageinfo = null;
			try {
				packageinfo = pm.getApplicationInfo(strPkgName, PackageManager.GET_META_DATA);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			if (packageinfo == null) {
				continue;
			}
			CharSequence strAppName = pm.getApplicationLabel(packageinfo);
			if (strAppName != null) {
				appNetUsage.setAppName(strAppName.toString());
			}

		}

		// Packages that share a uid with another package are flagged as system
		for (int i = 0; i < appNetUsageList.size(); i++) {
			// Example with uids [10, 20, 10]: i=0 matches j=2 and flags both, i=1 finds no match,
			// and i=2 is skipped as already flagged. A group of three sharing a uid is flagged in
			// full the first time one of them is the outer item.
			if (appNetUsageList.get(i).isSystem()) {
				continue;
			}
			int uid = appNetUsageList.get(i).getUid();
			for (int j = 0; j < appNetUsageList.size(); j++) {
				if (i == j) {
					continue;
				}
				if (uid == appNetUsageList.get(j).getUid()) {
					appNetUsageList.get(i).setSystem(true);
					appNetUsageList.get(j).setSystem(true);
				}
			}
		}

		return appNetUsageList;
	}

	private void initAd() {
		nativeAd = new AdLoader(this);
		nativeAd.load(AdType.NATIVE_90, 65536);
	}

	private void initReceiver() {
		registerEventBus();

		// The first receiver passes the untyped list straight to the graph control.
		registerReceiver(StringCipher.decrypt(-4439438938608381626L), new IntentCallback() {
			@Override
			public void onIntentReceived(Intent intent) {
				ArrayList list = intent.getParcelableArrayListExtra(StringCipher.decrypt(-4439438341607927482L));
				usageGraphControl.updateData(list);
				// Both receivers end a refresh started by showProgress() in updateNetworkStats.
				hideProgress();
			}
		});

		registerReceiver(StringCipher.decrypt(-4439439024507727546L), new IntentCallback() {
			@Override
			public void onIntentReceived(Intent intent) {
				ArrayList<AppNetUsage> list = intent.getParcelableArrayListExtra(StringCipher.decrypt(-4439438414622371514L));
				// clear plus addAll keeps the instance held by packageAdapter, so
				// notifyDataSetChanged shows the new rows.
				appNetUsageList.clear();
				appNetUsageList.addAll(list);
				packageAdapter.notifyDataSetChanged();
				hideProgress();
			}
		});
	}

	private void initView() {
		giveOutlineToTitle();

		// This must run before the adapter is built, because the adapter is given the list that
		// getPackagesData returns.
		appNetUsageList = getPackagesData();

		recyclerView = findViewById(R.id.recylerview);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		packageAdapter = new PackageAdapter(this, appNetUsageList);
		recyclerView.setAdapter(packageAdapter);

		packageAdapter.setOnItemClickedListener(new BaseListAdapter.OnItemClickedListener() {
			@Override
			public void onItemClicked(int position) {
				// While the view mode is not ORIGINAL, the EventBus handlers below skip
				// refreshing.
				UsageModeManager.setViewMode(ViewMode.DETAIL);
				Intent intent = new Intent(NetworkUsageActivity.this, AppUsageDetailActivity.class);
				intent.putExtra(StringCipher.decrypt(-4439438285773352634L), appNetUsageList.get(position));
				startActivityForResult(intent, requestDetailCode);
			}
		});

		usageSpinnerControl = new UsageSpinnerControl(this);
		usageTabControl = new UsageTabControl(this);
		// These controls exist only after initView has run, which is why onDestroy checks each one
		// for null.
		usageGraphControl = new UsageGraphControl(this);

	}

	private void requestPermission() {
		// Usage access is requested first. The runtime permission is requested here only once
		// usage access is held; on the dialog path it is requested later, from the op listener.
		if (checkUsagePermission() == false) {
			showUsagePermissionDialog();
		} else {
			if (checkStoragePermission() == false) {
				// Two permissions are requested, but onRequestPermissionsResult only checks the
				// first result.
				ActivityCompat.requestPermissions(this, new String[]{StringCipher.decrypt(-4439439359515176634L),
						StringCipher.decrypt(-4439439514133999290L)}, requestPermissionCode);
			}
		}
	}

	private void showUsagePermissionDialog() {
		ConfirmDialog confirmDialog = new ConfirmDialog(mContext);
		confirmDialog.setTitle(getString(R.string.request_permission));
		confirmDialog.setMessage(getString(R.string.please_grant_usage_permission_to_display_usage_data));
		confirmDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
			@Override
			public void onConfirm() {
				// The watcher is registered before the settings screen opens so the change is
				// caught when the user grants access there.
				watchUsagePermissionAction();
				Intent intent = new Intent(StringCipher.decrypt(-4439438513406619322L));
				startActivity(intent);
			}

			@Override
			public void onCancel() {
			}
		});
		confirmDialog.show();
	}

	/**
	 * In GRAPH mode the service is asked for totals. In APPS mode it gets the current app list to
	 * fill. Any other mode does nothing, yet showProgress() has already run.
	 */
	private void updateNetworkStats() {
		showProgress();
		if (UsageModeManager.getUsageMode() == UsageMode.GRAPH) {
			Intent i = new Intent(this, NetworkStatsUpdateService.class);
			i.setAction(StringCipher.decrypt(-4439439106112106170L));
			startService(i);
		} else if (UsageModeManager.getUsageMode() == UsageMode.APPS) {
			Intent i = new Intent(this, NetworkStatsUpdateService.class);
			// The service receives the activity's current list to fill, and its reply comes back
			// through the second receiver in initReceiver.
			i.putParcelableArrayListExtra(StringCipher.decrypt(-4439439187716484794L), appNetUsageList);
			i.setAction(StringCipher.decrypt(-4439439282205765306L));
			startService(i);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result code is accepted; the refresh only happens when UsageModeManager reports
		// usage as enabled.
		if (requestCode == requestDetailCode) {
			if (UsageModeManager.isUsageEnabled()) {
				usageSpinnerControl.reload();
				updateNetworkStats();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usage);

		ActivityHelper.applyTheme(this);

		UsageModeManager.init();

		// If either check fails, setup waits for onRequestPermissionsResult or for the restart
		// started by the op listener.
		if (checkUsagePermission() && checkStoragePermission()) {
			initView();
			initAd();
			initReceiver();
		} else {
			requestPermission();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (usageSpinnerControl != null) {
			usageSpinnerControl.release();
		}
		if (usageTabControl != null) {
			usageTabControl.release();
		}
		if (usageGraphControl != null) {
			usageGraphControl.release();
		}
		if (usageOpListener != null) {
			// The listener is still registered here if the user came back without granting usage
			// access.
			getSystemService(AppOpsManager.class).stopWatchingMode(usageOpListener);
		}

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(TrafficUpdateEvent event) {
		// The same guard appears in each EventBus handler: refreshes triggered by events run only
		// in ORIGINAL view mode.
		if (UsageModeManager.getViewMode() == ViewMode.ORIGINAL) {
			updateNetworkStats();
		}
	}

	@Override
	protected boolean isLightStatusBar() {
		return false;
	}

	@Override
	protected int getDrawerMenuId() {
		return R.id.nav_usage;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == requestPermissionCode) {
			// An empty result array, which the platform delivers when the request is interrupted,
			// falls through to the toast.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				initView();
				initAd();
				initReceiver();

			} else {
				ToastUtils.show(this, getResources().getString(R.string.usage_interface_message));
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(AppUsageEvent event) {
		if (UsageModeManager.getViewMode() == ViewMode.ORIGINAL) {
			updateNetworkStats();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(UsageRefreshEvent event) {
		if (UsageModeManager.getViewMode() == ViewMode.ORIGINAL) {
			updateNetworkStats();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(NetworkRefreshEvent event) {
		if (UsageModeManager.getViewMode() == ViewMode.ORIGINAL) {
			updateNetworkStats();
		}

	}

	private void watchUsagePermissionAction() {
		final AppOpsManager appOpsManager = (AppOpsManager) getSystemService(StringCipher.decrypt(-4439439982285434554L));
		appOpsManager.startWatchingMode(StringCipher.decrypt(-4439440012350205626L),
				getApplicationContext().getPackageName(), usageOpListener = new AppOpsManager.OnOpChangedListener() {
					@Override
					public void onOpChanged(String op, String packageName) {
						// The op is checked again rather than relying on the callback's arguments;
						// any mode other than MODE_ALLOWED shows a toast and keeps watching.
						int mode = appOpsManager.checkOpNoThrow(StringCipher.decrypt(-4439438680910343866L),
								android.os.Process.myUid(), getPackageName());
						if (mode != AppOpsManager.MODE_ALLOWED) {
							ToastUtils.show(mContext, getResources().getString(R.string.usage_interface_message));
							return;
						}
						if (!checkStoragePermission()) {
							// Only one permission is requested here, and the restart below goes
							// ahead without waiting for its result.
							ActivityCompat.requestPermissions(NetworkUsageActivity.this,
									new String[]{StringCipher.decrypt(-4439438783989558970L)}, requestPermissionCode);
						}
						// Watching stops inside the callback so that later op changes cannot start
						// the screen again.
						appOpsManager.stopWatchingMode(this);
						// Restart this screen in a fresh task once usage access is granted
						Intent intent = new Intent(NetworkUsageActivity.this, NetworkUsageActivity.class);
						if (getIntent().getExtras() != null) {
							intent.putExtras(getIntent().getExtras());
						}
						// NEW_TASK is required to start an activity from the application context,
						// and CLEAR_TASK removes the existing task, including this instance.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						getApplicationContext().startActivity(intent);
					}
				});
	}
}
