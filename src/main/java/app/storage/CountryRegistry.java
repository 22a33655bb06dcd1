/*
 * Holds a static Country list that is built on first use. ensureLoaded fills it once, sorts it by
 * country code and then puts BEST_CHOICE at index 0. getCountries returns that same list object,
 * and findByCode scans it in order by code.
 */
package app.storage;

import app.data.Country;

import util.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;

public class CountryRegistry {

    /**
     * This one mutable list is handed out by getCountries, so changes a caller makes to it stay
     * for every later caller.
     */
    private static ArrayList<Country> countries = new ArrayList<>();
    /**
     * findByCode iterates up to this count: 17 countries plus BEST_CHOICE makes 18.
     */
    public static int countryCount = 18;

    /**
     * Adds 17 countries; their order here has no effect because ensureLoaded sorts them right
     * after.
     */
    private static void populateCountries() {

        countries.add(Country.AUSTRALIA);
        countries.add(Country.CANADA);

        countries.add(Country.FINLAND);
        countries.add(Country.FRANCE);
        countries.add(Country.GERMANY);

        countries.add(Country.INDIA);

        countries.add(Country.ITALY);

        countries.add(Country.JAPAN);
        countries.add(Country.LATVIA);

        countries.add(Country.MALAYSIA);

        countries.add(Country.NETHERLANDS);
        countries.add(Country.NORWAY);

        countries.add(Country.POLAND);

        countries.add(Country.SINGAPORE);

        countries.add(Country.UKRAINE);
        countries.add(Country.UNITED_KINGDOM);
        countries.add(Country.UNITED_STATES);
    }

    public static ArrayList<Country> getCountries() {

        ensureLoaded();
        return countries;
    }

    /**
     * Returns null when nothing matches. curCountryCode must be non-null because equals is called
     * on it. The loop bound is countryCount, not the list size, and index 0 (BEST_CHOICE) is
     * checked too.
     */
    public static Country findByCode(String curCountryCode) {
        ensureLoaded();
        Country country = null;
        for (int i = 0; i < countryCount; i++) {
            if (curCountryCode.equals(countries.get(i).getCountryCode())) {
                country = countries.get(i);
                break;
            }
        }
        return country;
    }

    public static void ensureLoaded() {

        // Loads only while the list is empty, so later calls return at once.
        if (CollectionUtils.isEmpty(countries)) {

            populateCountries();

            // Sorting happens before BEST_CHOICE is inserted, so it stays first whatever its code
            // is.
            Collections.sort(countries, (left, right) -> compareByCode(left, right));

            countries.add(0, Country.BEST_CHOICE);
        }
    }

    private static int compareByCode(Country left, Country right) {
        // Natural String order, so the codes compare case-sensitively.
        return left.getCountryCode().compareTo(right.getCountryCode());
    }

}
