package app.storage;

import static app.text.StringCipher.decrypt;
import static org.junit.Assert.*;

import app.ads.AdType;
import app.data.*;
import app.locale.LanguageSettings;
import constants.Language;
import java.lang.reflect.Field;
import java.util.*;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    /** The stores' static caches outlive each test's Application. */
    @Before
    @After
    public void resetCaches() throws Exception {
        // Clears every static reference field except Strings; primitives are left as they are.
        for (Class<?> type : new Class<?>[]{AppSettings.class, util.LanguagePreferences.class, LanguageSettings.class, ItemStore.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (java.lang.reflect.Modifier.isStatic(field.getModifiers()) && !field.getType().isPrimitive()
                        && !field.getType().equals(String.class)) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        // IdCache keeps its own map, so it is cleared separately.
        IdCache.getCache().clear();
    }

    private static Profile profile(long id, long priority, int status) {
        Profile profile = new Profile();
        profile.setProfileId(id);
        profile.setPriority(priority);
        profile.setStatus(status);
        return profile;
    }

    private static ArrayList<Profile> list(Profile... profiles) {
        return new ArrayList<>(Arrays.asList(profiles));
    }

    @Test
    public void refreshQueueBuildsThePlansQueueFromHistory() {
        Profile blocked = profile(2, 9, 1);
        blocked.setBlockedGroup("0");
        // Priorities 1, 9 and 5. The one with blocked group "0" is dropped, and the rest run
        // highest first: 3 (5), then 1 (1). The head becomes current.
        QueueStore.saveHistory(list(profile(1, 1, 1), blocked, profile(3, 5, 1)));

        QueueStore.refreshQueue();

        assertEquals(list(profile(3, 5, 1), profile(1, 1, 1)), QueueStore.getQueue());
        assertEquals(3, QueueStore.getCurrent().getProfileId());
        // Clearing the map makes getIds read what refreshQueue saved, under key 0.
        IdCache.getCache().clear();
        assertEquals(Arrays.asList(3L, 1L), IdCache.getIds(0));
    }

    @Test
    public void queuePicks() {
        // An empty queue gives null, and current is then a new blank profile.
        assertNull(QueueStore.pickNext());
        assertTrue(QueueStore.getCurrent().isNew());

        QueueStore.saveQueue(list(profile(1, 1, 1), profile(2, 9, 1)));
        // With subscription state 0 the pick is profile 1; with state 1 it is profile 2, which
        // also becomes current.
        assertEquals(1, QueueStore.pickNext().getProfileId());
        AppSettings.setSubscriptionState(1);
        assertEquals(2, QueueStore.pickNext().getProfileId());
        assertEquals(2, QueueStore.getCurrent().getProfileId());

        AppSettings.setSubscriptionState(0);
        QueueStore.saveCurrent(profile(1, 1, 1));
        // With profile 1 current, false returns it again and true moves on to profile 2.
        assertEquals(1, QueueStore.pickNextWithFallback(false).getProfileId());
        assertEquals(2, QueueStore.pickNextWithFallback(true).getProfileId());

        QueueStore.saveQueue(list(profile(1, 1, 0), profile(2, 9, 1)));
        QueueStore.saveCurrent(profile(1, 1, 0));
        AppSettings.setSubscriptionState(1);
        // With profile 1 at status 0, state 1 and true still return profile 1.
        assertEquals(1, QueueStore.pickNextWithFallback(true).getProfileId());
    }

    @Test
    public void profileBuildsItsConfigAndIsBlockedByPlan() {
        // $IP$, $PORT$ and $TAP$ take the profile's address, port and tap name.
        ItemStore.setItems(new ArrayList<>(List.of(new ProfileConfig(7, "remote $IP$ $PORT$ $TAP$"))));
        Profile profile = new Profile(1, "10.0.0.2", 1194, 0, "tap0", 7, "1,2", "", 1);
        assertEquals("remote 10.0.0.2 1194 tap0", profile.buildConfig());
        profile.setConfigId(8);
        // A config id with no stored ProfileConfig gives null.
        assertNull(profile.buildConfig());

        assertFalse(profile.isBlocked());
        // Plan type 2 alone turns the same profile blocked.
        AppSettings.setPlanType(2);
        assertTrue(profile.isBlocked());
    }

    @Test
    public void idCacheRoundTripSkipsBadParts() {
        IdCache.putIds(1, list(profile(5, 0, 1), profile(6, 0, 1)));
        // The non-numeric middle part "x" is skipped, leaving 7 and 8.
        IdCache.getCache().put(2, "7" + decrypt(-4439448731133816506L) + "x" + decrypt(-4439448731133816506L) + "8");
        // Saved and then cleared, so the reads below come from storage.
        IdCache.save();
        IdCache.getCache().clear();
        assertEquals(Arrays.asList(5L, 6L), IdCache.getIds(1));
        assertEquals(Arrays.asList(7L, 8L), IdCache.getIds(2));
        // An unknown key gives an empty list, not null.
        assertTrue(IdCache.getIds(3).isEmpty());
    }

    @Test
    public void configStoreFallsBackTwice() {
        ConfigEntry exact = new ConfigEntry(1, "Base", "uk", 5, 0, 1, 0, null);
        ConfigEntry fallback = new ConfigEntry(2, "base", decrypt(-4439449706091392698L), 5, 0, 1, 0, null);
        ConfigEntry fixed = new ConfigEntry(3, decrypt(-4439449740451131066L), decrypt(-4439449749041065658L), 5, 0, 1, 0, null);
        ConfigStore.saveEntries(new ArrayList<>(List.of(exact, fallback, fixed)));

        // "uk-1" matches the entry "uk", and "base" matches "Base" regardless of case. "fr" falls
        // back to entry 2, and another name falls to entry 3; without those, the result is null.
        assertEquals(1, ConfigStore.findEntry("base", "uk-1").getId());
        assertEquals(2, ConfigStore.findEntry("base", "fr").getId());
        assertEquals(3, ConfigStore.findEntry("other", "fr").getId());
        ConfigStore.saveEntries(new ArrayList<>(List.of(exact)));
        assertNull(ConfigStore.findEntry("other", "fr"));
    }

    @Test
    public void featuresByPlan() {
        FeatureStore.saveFeatures(new ArrayList<>(List.of(new FeatureItem(decrypt(-4439451454143082170L), "a", 1))));
        assertEquals("a", FeatureStore.getFeatureItem1().getLabel());
        // No stored item for the second slot gives null.
        assertNull(FeatureStore.getFeatureItem2());

        FeatureItem all = new FeatureItem("k", "", 3), premium = new FeatureItem("k", "", 1),
                free = new FeatureItem("k", "", 2), none = new FeatureItem("k", "", 0);
        // Plan values: 3 shows for both plans, 2 only for the default plan, 1 only for plan 3, and
        // 0 never.
        assertEquals(Arrays.asList(true, false, true, false), Arrays.asList(all.isVisible(), premium.isVisible(), free.isVisible(), none.isVisible()));
        AppSettings.setPlanType(3);
        assertEquals(Arrays.asList(true, true, false, false), Arrays.asList(all.isVisible(), premium.isVisible(), free.isVisible(), none.isVisible()));
    }

    @Test
    public void featureBitsAndAdUnits() {
        // Bit 1 is on by default and 0x2000 is off until it is set.
        assertTrue(AppSettings.hasFeature(1));
        assertFalse(AppSettings.hasFeature(0x2000));
        AppSettings.setFeatureFlags(0x2000);
        assertTrue(AppSettings.hasFeature(0x2000));
        assertFalse(AppSettings.hasFeature(0x10000000));
        // Without stored entries the unit id comes from the built-in default.
        assertEquals(decrypt(-4439448000989376186L), AdConfigStore.getAdUnitId(AdType.INTER, 1));

        AppSettings.setFeatureFlags(1);
        // The stored key is nativeSlot followed by the index asked for.
        AdConfigStore.saveEntries(new ArrayList<>(List.of(new KeyValue(AdConfigStore.nativeSlot + 2, "unit"))));
        assertEquals("unit", AdConfigStore.getAdUnitId(AdType.NATIVE_250, 2));
        assertEquals(decrypt(-4439448009579310778L), AdConfigStore.getAdUnitId(AdType.REWARD, 2));
        // A country code of "X" plus blockedBrand upper-cased turns ads off, and the native slot
        // then gives the default despite its stored entry.
        AppSettings.setCountryCode("X" + AdConfigStore.blockedBrand.toUpperCase());
        assertFalse(AdConfigStore.isAdAllowed());
        assertEquals(decrypt(-4439448000989376186L), AdConfigStore.getAdUnitId(AdType.NATIVE_250, 2));
    }

    @Test
    public void screensReadBackWhatTheyStored() {
        AppPrefs.setCountryCode("gb");
        AppPrefs.setSelectedCountryPosition(16);
        AppPrefs.setCurrentServer("GB 12");
        AppPrefs.setPerAppVpnOn(true);
        AppPrefs.setBypassMode(true);
        AppPrefs.saveDownloadResults(new ArrayList<>(List.of(new Item(1, 2f))));
        AppPrefs.saveUploadResults(new ArrayList<>(List.of(new Item(1, 3f))));
        AppPrefs.savePingResults(new ArrayList<>(List.of(new Item(1, 4f))));
        assertEquals(Arrays.asList("gb", 16, "GB 12", true, true, 2f, 3f, 4f), Arrays.asList(AppPrefs.getCountryCode(),
                AppPrefs.getSelectedCountryPosition(), AppPrefs.getCurrentServer(), AppPrefs.isPerAppVpnOn(), AppPrefs.isBypassMode(),
                AppPrefs.getDownloadResults().get(0).getSpeed(), AppPrefs.getUploadResults().get(0).getSpeed(),
                AppPrefs.getPingResults().get(0).getSpeed()));

        PrefsHelper.saveSelectedApps(null, Set.of("a"));
        PrefsHelper.saveUnselectedApps(null, Set.of("b"));
        // The list keeps duplicates and order.
        PrefsHelper.saveStringList(null, new ArrayList<>(List.of("c", "c")));
        assertEquals(Set.of("a"), PrefsHelper.getSelectedApps(null));
        assertEquals(Set.of("b"), PrefsHelper.getUnselectedApps(null));
        assertEquals(List.of("c", "c"), PrefsHelper.getStringList(null));

        app.data.ItemStore.saveItems(new ArrayList<>(List.of(new CachedItem())));
        assertEquals(1, app.data.ItemStore.loadItems().size());

        assertEquals(Language.en, LanguageSettings.getLanguage());
        LanguageSettings.setLanguageIndex(0);
        // Index 0 maps to Arabic, while the default is English.
        assertEquals(Language.ar, LanguageSettings.getLanguage());

        CounterStore.incrementRetries(1);
        CounterStore.incrementRetries(1);
        // Two increments of 1 read back as 4.
        assertEquals(4, CounterStore.getMaxRetries());
        SettingsStore.updateLastSeen(10);
        SettingsStore.updateLastSeen(5);
        // The time only moves forward: 5 after 10 leaves 10.
        assertEquals(10, SettingsStore.getLastSyncTime());
    }

    @Test
    public void countriesSortedWithBestChoiceFirst() {
        ArrayList<Country> countries = CountryRegistry.getCountries();
        assertEquals(Country.BEST_CHOICE, countries.get(0));
        assertEquals(new HashSet<>(countries).size(), countries.size());
        // Starts at 2, because the best-choice entry at 0 sits outside the code order.
        for (int i = 2; i < countries.size(); i++) {
            assertTrue(countries.get(i - 1).getCountryCode().compareTo(countries.get(i).getCountryCode()) <= 0);
        }
        assertEquals(Country.UNITED_KINGDOM, CountryRegistry.findByCode("gb"));
        assertEquals(Country.UNITED_STATES, CountryRegistry.findByCode("us"));
        assertNull(CountryRegistry.findByCode("xx"));
    }
}
