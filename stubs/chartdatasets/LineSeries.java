// Stand-in for the chart library's line data set, renamed (not served): its entries' y range.
package chartdatasets;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

public class LineSeries {

    private float yMin = Float.MAX_VALUE;
    private float yMax = -Float.MAX_VALUE;

    public LineSeries(List<? extends Entry> entries) {
        for (Entry entry : entries) {
            yMin = Math.min(yMin, entry.getY());
            yMax = Math.max(yMax, entry.getY());
        }
    }

    public float getYMin() {
        return yMin;
    }

    public float getYMax() {
        return yMax;
    }
}
