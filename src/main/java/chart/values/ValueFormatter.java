package chart.values;

import chartaxis.ChartAxis;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.BubbleEntry;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.data.RadarEntry;

/**
 * Every label hook delegates to formatValue by default, so subclasses only need to implement that
 * one method.
 */
public abstract class ValueFormatter {

    /**
     * Formats a single value.
     *
     * @param value              the value to format
     * @return the formatted label
     */
    public abstract String formatValue(float value);

    /**
     * Formats a value shown on an axis.
     */
    public String getAxisLabel(float value, ChartAxis axis) {
        return formatValue(value);
    }

    /**
     * Formats the value of a bar entry.
     */
    public String getBarLabel(BarEntry barEntry) {
        // Bars, entries and radar points are labeled from getY(); bubbles from getSize(); candles from getHigh().
        return formatValue(barEntry.getY());
    }

    /**
     * Formats a single value of a bar entry.
     */
    public String getBarLabelAt(float value, BarEntry barEntry) {
        return formatValue(value);
    }

    /**
     * Formats the value of a bubble entry.
     */
    public String getBubbleLabel(BubbleEntry bubbleEntry) {
        return formatValue(bubbleEntry.getSize());
    }

    /**
     * Formats the value of a candle entry.
     */
    public String getCandleLabel(CandleEntry candleEntry) {
        return formatValue(candleEntry.getHigh());
    }

    /**
     * Formats a value of a pie entry.
     */
    public String getPieLabel(float value, PieEntry pieEntry) {
        return formatValue(value);
    }

    /**
     * Formats the value of an entry.
     */
    public String getEntryLabel(Entry entry) {
        return formatValue(entry.getY());
    }

    /**
     * Formats the value of a radar entry.
     */
    public String getRadarLabel(RadarEntry entry) {
        return formatValue(entry.getY());
    }
}
