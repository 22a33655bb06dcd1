package chart.values;

import static org.junit.Assert.assertEquals;

import chartdata.LineChartData;
import chartdatasets.LineSeries;
import chartinterfaces.LineChartProvider;

import com.github.mikephil.charting.data.BubbleEntry;
import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Robolectric pins the locale (en-US) that DecimalFormat uses.
@RunWith(RobolectricTestRunner.class)
public class ChartValuesTest {

    @Test
    public void formattersGroupThousandsAndKeepTheirDecimals() {
        // Two places keep the trailing zero and group by threes, so 1234567.5 prints as
        // "1,234,567.50".
        assertEquals("1,234,567.50", new FixedDecimalFormatter(2).formatValue(1234567.5f));
        // With zero places, 1234.6 rounds up to "1,235".
        assertEquals("1,235", new FixedDecimalFormatter(0).getAxisLabel(1234.6f, null));
        ScalableDecimalFormatter scalable = new ScalableDecimalFormatter(0);
        // Places set later replace the 0 from the constructor, so 12.5 prints as "12.500".
        scalable.setDecimalPlaces(3);
        assertEquals("12.500", scalable.getEntryLabel(new Entry(0f, 12.5f)));
        // The bubble label formats the size, the third argument (2000), not x or y.
        assertEquals("2,000.000", scalable.getBubbleLabel(new BubbleEntry(0f, 1f, 2000f)));
    }

    @Test
    public void fillLineForSetsAboveBelowAndAcrossZero() {
        LineSeries above = series(1f, 5f), below = series(-5f, -1f), across = series(-2f, 3f);
        // A set wholly above zero fills to the chart minimum (0.5), and a set wholly below fills
        // to the maximum (-0.5).
        assertEquals(0.5f, fill(above, 0.5f, 6f, above), 0f);
        assertEquals(-0.5f, fill(below, -6f, -0.5f, below), 0f);
        assertEquals(0f, fill(across, -3f, 4f, across), 0f);
        // Once another set goes below zero, the chart spans both signs and the fill falls back to
        // 0.
        assertEquals(0f, fill(above, -6f, 6f, above, below), 0f);
    }

    private static LineSeries series(float... ys) {
        List<Entry> entries = new ArrayList<>();
        for (float y : ys) {
            // Each value's index becomes its x, so x runs 0, 1, 2 and so on.
            entries.add(new Entry(entries.size(), y));
        }
        return new LineSeries(entries);
    }

    private static float fill(LineSeries set, float chartMin, float chartMax, LineSeries... all) {
        LineChartData data = new LineChartData(all);
        // The anonymous provider fixes the chart range and data for this one call.
        return new DefaultFillLineProvider().getFillLinePosition(set, new LineChartProvider() {
            public float getYChartMax() { return chartMax; }
            public float getYChartMin() { return chartMin; }
            public LineChartData getLineData() { return data; }
        });
    }
}
