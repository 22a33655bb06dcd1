package chart.values;

import chartdata.LineChartData;

import chartinterfaces.LineChartProvider;

import chartdatasets.LineSeries;

/**
 * Default FillLineProvider that places the fill line depending on the
 * values of the data set and of the chart's line data.
 */
public class DefaultFillLineProvider implements FillLineProvider {

    @Override
    public float getFillLinePosition(LineSeries dataSet, LineChartProvider chart) {
        float fillMin = 0f;
        float chartMax = chart.getYChartMax();
        float chartMin = chart.getYChartMin();

        LineChartData lineData = chart.getLineData();

        // When the set spans both signs, it fills to zero.
        if (dataSet.getYMax() > 0 && dataSet.getYMin() < 0)
            fillMin = 0f;
        else {
            float max, min;
            // With some positive data the top limit becomes 0, otherwise it is the chart maximum;
            // likewise the bottom limit with negative data.
            if (lineData.getYMax() > 0)
                max = 0f;
            else
                max = chartMax;
            if (lineData.getYMin() < 0)
                min = 0f;
            else
                min = chartMin;

            // Non-negative sets fill down to min; sets that are entirely negative fill up to max.
            if (dataSet.getYMin() >= 0)
                fillMin = min;
            else
                fillMin = max;
        }

        return fillMin;
    }
}
