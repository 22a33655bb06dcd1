package util;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Locale;

public final class CountryInfo {

    private CountryInfo() {
    }

    /** The mobile country code of the SIM's operator, 0 when there is none. */
    public static int getCode(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = telephony == null ? null : telephony.getSimOperator();
        // The SIM operator is MCC followed by MNC, so its first three digits are the MCC. It is
        // empty without a SIM.
        if (operator == null || operator.length() < 3) {
            return 0;
        }
        try {
            return Integer.parseInt(operator.substring(0, 3));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The device's country, by name. */
    public static String getName() {
        // English country name, empty when the default locale has no country.
        return Locale.getDefault().getDisplayCountry(Locale.ENGLISH);
    }
}
