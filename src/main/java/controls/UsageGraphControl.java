package controls;

import android.app.Activity;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;

import fivestars.cafe.R;
import m2.PanelBase;

/** The usage screen's chart (id line_chart): shows the series the stats service broadcasts. */
public class UsageGraphControl extends PanelBase {

    private LineChart chart;

    public UsageGraphControl(Activity context) {
        super(context);
    }

    /**
     * Data arrives through updateData calls, not through subscribed events.
     */
    @Override
    protected boolean usesEventBus() {
        return false;
    }

    @Override
    protected void onViewCreated() {
        chart = (LineChart) findView(R.id.line_chart);
    }

    /** One point per bucket, in order; null clears the chart. */
    public void updateData(ArrayList<Entry> entries) {
        chart.setEntries(entries);
    }

    /**
     * Clears the chart's entries so it holds no series after the screen closes.
     */
    public void release() {
        chart.setEntries(null);
    }
}
