// Stand-in for the chart library's line data provider interface, renamed (not served): what a line chart tells its renderers.
package chartinterfaces;

import chartdata.LineChartData;

public interface LineChartProvider {

    float getYChartMax();

    float getYChartMin();

    LineChartData getLineData();
}
