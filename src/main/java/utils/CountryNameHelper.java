package utils;

import android.content.Context;

import java.util.Locale;

import fivestars.cafe.R;

/** Country names for the two-letter codes the server list uses, in the app's language. */
public class CountryNameHelper {

    /** The code "00" is the best-choice entry; an unknown code stands for itself. */
    public static String getCountryName(Context context, String code) {
        // Checked first, because Locale has no country name for "00".
        if ("00".equals(code)) {
            return context.getString(R.string.country_best_choice);
        }
        // The first locale of the app's own configuration, so names follow the app's chosen
        // language rather than the JVM default.
        Locale language = context.getResources().getConfiguration().getLocales().get(0);
        // A null code throws NullPointerException here; a code with no known name comes back as
        // the upper-cased code, e.g. "xx" gives "XX".
        return new Locale("", code).getDisplayCountry(language);
    }
}
