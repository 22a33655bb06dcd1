/*
 * Formats floats with a fixed number of decimals, using a DecimalFormat with grouping that is
 * built once in the constructor.
 */
package chart.values;

import java.text.DecimalFormat;

public class FixedDecimalFormatter extends ValueFormatter {

    protected DecimalFormat formatter;
    protected int decimalPlaces;

    public FixedDecimalFormatter(int decimalPlaces) {
        this.decimalPlaces = decimalPlaces;

        // Builds the fraction part: 2 places give ".00" and the pattern "###,###,###,##0.00". Zero
        // or negative places add nothing, so values print as whole numbers.
        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < decimalPlaces; i++) {
            if (i == 0)
                sb.append(".");
            sb.append("0");
        }

        this.formatter = new DecimalFormat("###,###,###,##0" + sb.toString());
    }

    @Override
    public String formatValue(float value) {
        return formatter.format(value);
    }

    /**
     * Returns the number of decimal digits this formatter uses.
     */
    public int getDecimalPlaces() {
        return decimalPlaces;
    }
}
