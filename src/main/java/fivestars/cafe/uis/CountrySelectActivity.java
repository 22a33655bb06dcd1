/*
 * Shows the countries from CountryRegistry in a RecyclerView so the user can pick one. Picking a
 * new entry asks QueueStore for the next entry with fallback, stores the country code and index in
 * AppPrefs, posts a CountryChangedEvent and closes the screen. Picking the entry already stored
 * only closes the screen. The refresh button spins its icon and calls QueueStore.pickNext without
 * reloading the list. onCreate builds the views before it loads the native ad and applies the
 * theme.
 */
package fivestars.cafe.uis;

import fivestars.cafe.R;
import ads.AdLoader;

import app.storage.AppPrefs;
import app.storage.CountryRegistry;
import app.storage.QueueStore;

import app.ads.AdType;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import events.CountryChangedEvent;

import fivestars.adapter.BaseListAdapter;
import fivestars.adapter.VCountryAdapter;
import fivestars.base.BaseActivity;

import helpers.ActivityHelper;

import java.util.ArrayList;

public class CountrySelectActivity extends BaseActivity implements View.OnClickListener {
	private ImageView buttonBack;
	private ImageView refresh;
	protected RecyclerView recyclerView;
	private VCountryAdapter adapter;

	private void initAd() {
		// The ad goes into the nativeAd field inherited from BaseActivity; the second argument is
		// passed through unchanged.
		nativeAd = new AdLoader(this);
		nativeAd.load(AdType.NATIVE_90, 8192);
	}

	private void initView() {
		buttonBack = findViewById(R.id.button_back);
		refresh = findViewById(R.id.refresh);
		giveOutlineToTitle();
		buttonBack.setOnClickListener(this);
		refresh.setOnClickListener(this);
		recyclerView = findViewById(R.id.recylerview);
		recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
		// The adapter starts with an empty list so that it exists before updateList fills it with
		// the registry's countries.
		adapter = new VCountryAdapter(this, new ArrayList<>());
		recyclerView.setAdapter(adapter);
		updateList();
		adapter.setOnItemClickedListener(new BaseListAdapter.OnItemClickedListener() {
			@Override
			public void onItemClicked(int position) {
				// Both the code and the stored index must match; the same code at a different
				// index counts as a new choice and goes through the full update.
				if (AppPrefs.getCountryCode().equals(CountryRegistry.getCountries().get(position).getCountryCode())
						&& position == AppPrefs.getSelectedCountryPosition()) {
					finish();
					return;
				}
				// This runs before the new country code is written to AppPrefs.
				QueueStore.pickNextWithFallback(true);
				AppPrefs.setCountryCode(CountryRegistry.getCountries().get(position).getCountryCode());
				// The stored index is what the selected-position check above and the initial scroll
				// compare against.
				AppPrefs.setSelectedCountryPosition(position);
				postEvent(new CountryChangedEvent());
				finish();
			}
		});
		// The range check keeps the scroll in bounds: with 10 countries, a stored index of 0 to 9
		// scrolls, while 10 or -1 leaves the list at the top.
		if (AppPrefs.getSelectedCountryPosition() < CountryRegistry.getCountries().size() && AppPrefs.getSelectedCountryPosition() > -1) {
			recyclerView.scrollToPosition(AppPrefs.getSelectedCountryPosition());
		}
	}

	public static void start(Context context) {
		Intent intent = new Intent(context, CountrySelectActivity.class);
		context.startActivity(intent);
	}

	private void updateList() {
		adapter.updateDataList(CountryRegistry.getCountries());
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Called after super so that the hold/activity_destroy pair replaces the default exit
		// transition of the finish that super triggers.
		overridePendingTransition(R.anim.hold, R.anim.activity_destroy);
	}

	@Override
	public void onClick(View v) {
		// The two checks are independent; a view with neither id does nothing.
		if (v.getId() == R.id.refresh) {
			onRefresh();
		}
		if (v.getId() == R.id.button_back) {
			onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_country_select);

		initView();
		initAd();

		ActivityHelper.applyTheme(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected boolean isLightStatusBar() {
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// The toolbar home button finishes without the custom exit animation that
				// onBackPressed applies.
				finish();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	public void onRefresh() {
		Animation ani = AnimationUtils.loadAnimation(this, R.anim.start_rotate);
		refresh.startAnimation(ani);

		QueueStore.pickNext();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void overridePendingTransition() {
		// Entry transition: this screen plays activity_create while the previous one holds.
		overridePendingTransition(R.anim.activity_create, R.anim.hold);

	}

}
