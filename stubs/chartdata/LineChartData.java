// Stand-in for the chart library's line data, renamed (not served): the y range over all its sets.
package chartdata;

import chartdatasets.LineSeries;

public class LineChartData {

    private float yMin = Float.MAX_VALUE;
    private float yMax = -Float.MAX_VALUE;

    public LineChartData(LineSeries... sets) {
        for (LineSeries set : sets) {
            yMin = Math.min(yMin, set.getYMin());
            yMax = Math.max(yMax, set.getYMax());
        }
    }

    public float getYMin() {
        return yMin;
    }

    public float getYMax() {
        return yMax;
    }
}
