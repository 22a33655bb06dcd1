/*
 * Stores the chosen language as an integer index in LanguagePreferences and maps that index to a
 * Language constant or to a display name. Every reader goes through getLanguageIndex. That method
 * uses a preferences object created lazily from the application context on first use, so no setup
 * call is needed before reading or writing.
 */
package app.locale;

import application.App;

import constants.Language;

import util.LanguagePreferences;

import app.text.StringCipher;

public class LanguageSettings {
    /**
     * Created on the first call to getPreferences and shared by every static method after that.
     */
    private static LanguagePreferences preferences;
    /**
     * Holds the index from the most recent read; getLanguage and getLanguageName overwrite it on
     * each call and always re-read the preferences rather than relying on this value.
     */
    private static int languageIndex = 1;
    public static LanguagePreferences getPreferences() {
        if(preferences == null) {
            preferences = new LanguagePreferences(App.getContext());
        }
        return preferences;
    }

    public static Language getLanguage() {
        // Indexes 0 to 7 map in order to ar, en, fa, hi, pt, ru, tk and zh; for example, 4 gives
        // pt.
        languageIndex = getLanguageIndex();
        if(languageIndex == 0) {
            return Language.ar;
        } else if(languageIndex == 1) {
            return Language.en;
        } else if(languageIndex == 2) {
            return Language.fa;
        } else if(languageIndex == 3) {
            return Language.hi;
        } else if(languageIndex == 4) {
            return Language.pt;
        } else if(languageIndex == 5) {
            return Language.ru;
        } else if(languageIndex == 6) {
            return Language.tk;
        } else if(languageIndex == 7) {
            return Language.zh;
        }
        // Any index outside 0 to 7, such as -1 or 8, falls back to ar, while an unset preference
        // reads as 1 and so yields en.
        return Language.ar;
    }

    public static int getLanguageIndex() {
        // Returns 1 when nothing has been stored, the same value the static field starts with.
        return getPreferences().getInt(StringCipher.decrypt(-4439444320202403514L), 1);
    }

    public static String getLanguageName() {
        // Uses the same 0 to 7 order as getLanguage and returns one decrypted name per index.
        languageIndex = getLanguageIndex();
        if(languageIndex == 0) {
            return StringCipher.decrypt(-4439444204238286522L);
        } else if(languageIndex == 1) {
            return StringCipher.decrypt(-4439444217123188410L);
        } else if(languageIndex == 2) {
            return StringCipher.decrypt(-4439444230008090298L);
        } else if(languageIndex == 3) {
            return StringCipher.decrypt(-4439444242892992186L);
        } else if(languageIndex == 4) {
            return StringCipher.decrypt(-4439444255777894074L);
        } else if(languageIndex == 5) {
            return StringCipher.decrypt(-4439444268662795962L);
        } else if(languageIndex == 6) {
            return StringCipher.decrypt(-4439444281547697850L);
        } else if(languageIndex == 7) {
            return StringCipher.decrypt(-4439444294432599738L);
        }
        // Out-of-range indexes get a separate string rather than reusing the one for index 0.
        return StringCipher.decrypt(-4439444307317501626L);
    }

    public static void setLanguageIndex(int i) {
        // Writes under the same decrypted key that getLanguageIndex reads, so the two must stay in
        // step. No range check is made, so a value outside 0 to 7 is stored and later hits the
        // fallbacks.
        getPreferences().putInt(StringCipher.decrypt(-4439444320202403514L), i);
    }
}
