package q2;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

import app.locale.LanguageSettings;

/** The app's session settings that outlive one screen: the chosen language. */
public final class SessionHelper {

    private SessionHelper() {
    }

    /**
     * Applies the language that LanguageSettings holds to the app's resources and the caller's, so a
     * refreshed screen and the screens opened after it show that language.
     */
    public static void reset(Context context) {
        // The language is the enum constant's name(). Locale lower-cases it, so the names must be
        // language codes in either case.
        Locale locale = new Locale(LanguageSettings.getLanguage().name());
        // The new default has no country, so Locale.getDefault().getCountry() is empty afterwards.
        Locale.setDefault(locale);
        // The caller's Resources may be separate from the application's, so both are updated.
        apply(context.getApplicationContext().getResources(), locale);
        apply(context.getResources(), locale);
    }

    private static void apply(Resources resources, Locale locale) {
        // Works on a copy so the live configuration object is not changed in place.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
