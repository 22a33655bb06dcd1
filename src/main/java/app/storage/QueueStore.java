/*
 * Stores Profile lists and the current profile. refreshQueue and refreshQueueSorted rebuild the
 * queue from the stored history through QueueSorter, record its ids in IdCache, save it and then
 * call pickNext. pickNext keeps the saved current profile when the queue still holds an enabled
 * match; otherwise it picks a new one based on subscription state and saves it.
 * pickNextWithFallback adds a path that leaves out the saved profile. Keys are built by this
 * class's scopedKey, without the PrefsBase suffix.
 */
package app.storage;

import app.data.AppSettings;
import app.data.IdCache;
import app.data.Profile;

import util.CollectionUtils;

import app.text.StringCipher;

import java.util.ArrayList;
import java.util.Collections;

public class QueueStore extends PrefsBase {

    private static final String keyPrefix = StringCipher.decrypt(-4439430580602023610L);

    private static String scopedKey(String key) {
        return StringCipher.decrypt(-4439430090975751866L) + key;
    }

    public static ArrayList<Profile> getQueue() {

        return PrefsBase.getSettings().getList(scopedKey(StringCipher.decrypt(-4439430451753004730L)), Profile.class);
    }

    /**
     * Never returns null. A read failure counts as no profile, then pickNext is tried, and a new
     * Profile is the last resort. Through pickNext this call can also save a new current profile.
     */
    public static Profile getCurrent() {
        Profile profile;
        try {
            profile = PrefsBase.getSettings().getObject(scopedKey(StringCipher.decrypt(-4439430159695228602L)), Profile.class);
        } catch (Exception error) {
            profile = null;
        }
        if (profile == null) {
            profile = pickNext();
        }
        return profile != null ? profile : new Profile();
    }

    /**
     * Reads the profile saveCurrent wrote.
     */
    private static Profile getSelected() {

        Profile profile = null;
        try {
            profile = PrefsBase.getSettings().getObject(scopedKey(StringCipher.decrypt(-4439430159695228602L)), Profile.class);
        } catch (Exception error) {
            profile = null;
        }
        // Returns a new Profile instead of null, which is why callers test isNew() rather than
        // null. It never calls pickNext, so pickNext can use it without recursion.
        return profile != null ? profile : new Profile();
    }

    public static ArrayList<Profile> getHistory() {

        return PrefsBase.getSettings().getList(scopedKey(StringCipher.decrypt(-4439430365853658810L)), Profile.class);
    }

    public static boolean isQueueEmpty() {
        return CollectionUtils.isEmpty(QueueStore.getQueue());
    }

    public static boolean isHistoryEmpty() {
        return CollectionUtils.isEmpty(QueueStore.getHistory());
    }

    public static void saveQueue(ArrayList<Profile> items) {
        PrefsBase.getSettings().putList(scopedKey(StringCipher.decrypt(-4439430451753004730L)), items);
    }

    public static void saveCurrent(Profile profile) {
        PrefsBase.getSettings().putObject(scopedKey(StringCipher.decrypt(-4439430159695228602L)), profile);
    }

    public static void saveHistory(ArrayList<Profile> profiles) {
        PrefsBase.getSettings().putList(scopedKey(StringCipher.decrypt(-4439430365853658810L)), profiles);
    }

    public static ArrayList<Profile> refreshQueue() {
        int planType = AppSettings.getPlanType();
        ArrayList<Profile> history = getHistory();
        // Keeps the history entries that QueueSorter.filterByPlan accepts for the current plan
        // type in RUNNING_OR_KEEP mode.
        ArrayList<Profile> queue = QueueSorter.filterByPlan(history, planType, QueueSorter.Mode.RUNNING_OR_KEEP);
        IdCache.putIds(planType, queue);
        saveQueue(queue);
        // Runs after saveQueue so that it reads the new queue. Its return value is dropped; only
        // its saving of the current profile matters here.
        pickNext();
        return queue;
    }

    public static ArrayList<Profile> refreshQueueSorted() {
        int syncInterval = SettingsStore.getSyncInterval();
        int planType = AppSettings.getPlanType();
        ArrayList<Profile> queue = getHistory();
        // The snapshot compares against the ids IdCache held before this refresh; putIds below
        // then replaces them with the merged queue's ids.
        ArrayList<Profile> snapshot = QueueSorter.takeSnapshot(queue, IdCache.getIds(AppSettings.getPlanType()));
        queue = QueueSorter.merge(queue, snapshot, planType, syncInterval);
        IdCache.putIds(planType, queue);
        saveQueue(queue);
        pickNext();
        return queue;
    }

    public static Profile pickNext() {
        Profile current = getSelected();
        ArrayList<Profile> queue = getQueue();
        // An empty or missing queue returns null and leaves the saved current profile unchanged.
        if (CollectionUtils.isEmpty(queue)) {
            return null;
        }
        // A new Profile means nothing is saved. Otherwise the saved profile is looked up in the
        // queue and kept only if a match exists and is enabled.
        if (current.isNew()) {
            current = null;
        } else {
            current = QueueSorter.findMatching(queue, current);
            if (current != null && current.isEnabled()) {
                saveCurrent(current);
                return current;
            }
        }
        // Picks again: subscribers go through pickForSubscriber, others through pickDefault. A
        // null pick is returned but not saved.
        current = AppSettings.hasSubscription()
                ? QueueSorter.pickForSubscriber(queue)
                : QueueSorter.pickDefault(queue);
        if (current != null) {
            saveCurrent(current);
        }
        return current;
    }

    public static Profile pickNextWithFallback(boolean useFallback) {
        Profile current = getSelected();
        ArrayList<Profile> queue = getQueue();
        if (CollectionUtils.isEmpty(queue)) {
            return null;
        }
        if (current.isNew()) {
            current = null;
        } else {
            current = QueueSorter.findMatching(queue, current);
            if (current != null && current.isEnabled()) {
                saveCurrent(current);
                return current;
            }
        }

        // Reads the saved profile again, because current may have been set to null or to a
        // disabled match above.
        current = getSelected();
        if (!current.isNew() && useFallback) {
            if (CollectionUtils.isEmpty(queue)) {
                return null;
            }
            // Passes the saved profile to QueueSorter.exclude so the pick is made among the other
            // queue entries.
            ArrayList<Profile> filtered = QueueSorter.exclude(queue, Collections.singletonList(current));
            current = AppSettings.hasSubscription()
                    ? QueueSorter.pickForSubscriber(filtered)
                    : QueueSorter.pickDefault(filtered);
            if (current != null) {
                saveCurrent(current);
            }
            return current;
        }
        // Without the fallback flag, or with no saved profile, this hands off to pickNext, which
        // repeats the match check and then picks the usual way.
        return pickNext();
    }

}
