package controls;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import app.datausage.UsageModeManager;
import events.UsageRefreshEvent;
import fivestars.cafe.R;
import m2.PanelBase;
import modes.TimeRange;

/**
 * The time range picker (id spinner_time_range), one row per TimeRange in order. A pick sets
 * UsageModeManager's range and posts a UsageRefreshEvent; so does the first selection the
 * spinner reports once it is laid out, which starts the screen's first load.
 */
public class UsageSpinnerControl extends PanelBase implements AdapterView.OnItemSelectedListener {

    private Spinner spinner;

    public UsageSpinnerControl(Activity context) {
        super(context);
    }

    @Override
    protected boolean usesEventBus() {
        return false;
    }

    @Override
    protected void onViewCreated() {
        spinner = (Spinner) findView(R.id.spinner_time_range);
        // Rows must follow TimeRange's order, because a row's position is used as the enum
        // ordinal.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context,
                R.array.usage_time_ranges, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // Sets the stored range before the listener is attached. The spinner still reports this
        // selection once laid out, which starts the first load.
        spinner.setSelection(UsageModeManager.getTimeRange().ordinal());
        spinner.setOnItemSelectedListener(this);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The array resource must have no more rows than TimeRange has constants, or this index
        // fails.
        UsageModeManager.setTimeRange(TimeRange.values()[position]);
        post(new UsageRefreshEvent());
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /** Shows the range UsageModeManager holds now, e.g. after another screen changed it. */
    public void reload() {
        // Picking a row other than the one shown reports a selection, which posts a
        // UsageRefreshEvent.
        spinner.setSelection(UsageModeManager.getTimeRange().ordinal());
    }

    /**
     * Detaching the listener means later selections post nothing.
     */
    public void release() {
        spinner.setOnItemSelectedListener(null);
    }
}
