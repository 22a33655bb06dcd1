/*
 * Same pattern as FixedDecimalFormatter, except the digit count can be changed after construction.
 * Each setDecimalPlaces call builds a new DecimalFormat.
 */
package chart.values;

import java.text.DecimalFormat;

public class ScalableDecimalFormatter extends ValueFormatter {

    protected DecimalFormat formatter;
    protected int decimalPlaces;

    public ScalableDecimalFormatter(int decimalPlaces) {
        setDecimalPlaces(decimalPlaces);
    }

    @Override
    public String formatValue(float value) {
        return formatter.format(value);
    }

    /**
     * Sets the number of decimal digits this formatter uses.
     */
    public void setDecimalPlaces(int decimalPlaces) {
        this.decimalPlaces = decimalPlaces;

        StringBuffer sb = new StringBuffer();

        // For 3 places the pattern becomes "###,###,###,##0.000", so 1234.5f prints as 1,234.500
        // under a locale that groups with commas.
        for (int i = 0; i < decimalPlaces; i++) {
            if (i == 0)
                sb.append(".");
            sb.append("0");
        }

        this.formatter = new DecimalFormat("###,###,###,##0" + sb.toString());
    }
}
