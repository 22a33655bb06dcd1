package chart.values;

import chartinterfaces.LineChartProvider;

import chartdatasets.LineSeries;

/**
 * Calculates the position of the fill line for a line data set.
 */
public interface FillLineProvider {

    /**
     * Returns the fill line position for the given data set and chart.
     */
    public float getFillLinePosition(LineSeries dataSet, LineChartProvider chart);
}
