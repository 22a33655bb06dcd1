package util;

import java.util.Locale;

public final class CountryDetector {

    private CountryDetector() {
    }

    /** The device's country, lower-case. */
    public static String getCountryCode() {
        // Locale.ROOT keeps lower-casing independent of the device language. The result is empty
        // when the default locale has no country.
        return Locale.getDefault().getCountry().toLowerCase(Locale.ROOT);
    }
}
