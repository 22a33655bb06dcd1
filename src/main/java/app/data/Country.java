/*
 * Lists the selectable countries. Each constant carries a display name, a two-letter code, an
 * integer position, two fractional margins and a flag drawable resource. toString returns the
 * display name, and toInt returns the position.
 */
package app.data;

import androidx.annotation.NonNull;

import fivestars.cafe.R;

public enum Country {
    AUSTRALIA("Australia", "au", 0, 0.87f, 0.73f, R.drawable.au),
    CANADA("Canada", "ca", 1, 0.20f, 0.26f, R.drawable.ca),
    FINLAND("Finland", "fi", 2, 0.50f, 0.25f, R.drawable.fi),
    FRANCE("France", "fr", 3, 0.47f, 0.27f, R.drawable.fr),
    GERMANY("Germany", "de", 4, 0.48f, 0.26f, R.drawable.de),
    INDIA("India", "in", 5, 0.68f, 0.47f, R.drawable.in),
    ITALY("Italy", "it", 6, 0.485f, 0.28f, R.drawable.it),
    JAPAN("Japan", "jp", 7, 0.85f, 0.38f, R.drawable.jp),
    LATVIA("Latvia", "lv", 8,  0.51f, 0.27f, R.drawable.lv),
    MALAYSIA("Malaysia", "my", 9, 0.75f, 0.57f, R.drawable.my),
    NETHERLANDS("Netherlands", "nl", 10, 0.48f, 0.26f, R.drawable.nl),
    NORWAY("Norway", "no", 11, 0.49f, 0.25f, R.drawable.no),
    POLAND("Poland", "pl", 12, 0.48f, 0.263f, R.drawable.pl),
    SINGAPORE("Singapore", "sg", 13, 0.755f, 0.60f, R.drawable.sg),
    UKRAINE("Ukraine", "ua", 14, 0.52f, 0.30f, R.drawable.ua),
    UNITED_KINGDOM("United Kingdom", "gb", 15, 0.47f, 0.25f, R.drawable.gb),
    UNITED_STATES("United States", "us", 16, 0.15f, 0.33f, R.drawable.us),



    /**
     * BEST_CHOICE uses code "00" and position 100, outside the 0 to 16 range the others use.
     */
    BEST_CHOICE("Best Choice", "00", 100, 0.755f, 0.60f, R.drawable.any);



    private int flag;
    private String stringValue;
    private String code;
    private int position;
    /**
     * Both margins lie between 0 and 1 for every constant, and how they are applied is left to
     * callers.
     */
    private float marginStart;
    private float marginTop;

    Country(String enumValue, String code, int position, float marginStart, float marginTop, int imgFlag) {
        this.stringValue = enumValue;
        this.code = code;
        this.position = position;
        this.marginStart = marginStart;
        this.marginTop = marginTop;
        this.flag = imgFlag;
    }

    public String getCountryCode() {
        return code;
    }

    public int getFlag() {
        return flag;
    }

    public float getMarginStart() {
        return marginStart;
    }

    public float getMarginTop() {
        return marginTop;
    }

    /**
     * Returns the stored position, not ordinal(). The two match for the first 17 constants, but
     * BEST_CHOICE has ordinal 17 and position 100.
     */
    public int toInt() {
        return position;
    }

    @NonNull
    @Override
    public String toString() {
        return stringValue;
    }

}
