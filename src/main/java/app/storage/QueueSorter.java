package app.storage;

import app.data.Profile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The server queue's rules: which profiles a plan gets, in which order, and which one is picked.
 * Profiles are told apart by id; the queue is ordered by priority, highest first.
 */
public class QueueSorter {

    /**
     * The only mode, so filterByPlan's mode test always succeeds for a non-null mode.
     */
    public enum Mode {
        /** The running profiles (status 1) of the plan; when none is running, all of the plan's. */
        RUNNING_OR_KEEP
    }

    /** The profiles not blocked for the plan (Profile.isBlocked's rule), by priority. */
    public static ArrayList<Profile> filterByPlan(ArrayList<Profile> profiles, int planType, Mode mode) {
        // A null list gives an empty result rather than throwing.
        ArrayList<Profile> plan = new ArrayList<>();
        ArrayList<Profile> running = new ArrayList<>();
        if (profiles != null) {
            for (Profile profile : profiles) {
                // Blocked groups are a comma-separated list matched as whole strings. With
                // planType 1, "12,3" does not block but "1,12" does. A space after a comma stops
                // that entry from matching.
                if (!Arrays.asList(profile.getBlockedGroup().split(",")).contains(String.valueOf(planType))) {
                    plan.add(profile);
                    if (profile.getStatus() == 1) {
                        running.add(profile);
                    }
                }
            }
        }
        // Falls back to the whole plan only when no profile has status 1.
        ArrayList<Profile> result = mode == Mode.RUNNING_OR_KEEP && !running.isEmpty() ? running : plan;
        // The sort is stable, so equal priorities keep their input order. Long.compare avoids the
        // overflow that subtraction could cause.
        result.sort((left, right) -> Long.compare(right.getPriority(), left.getPriority()));
        return result;
    }

    /** The profiles whose ids were cached, in the cached order. */
    public static ArrayList<Profile> takeSnapshot(ArrayList<Profile> profiles, ArrayList<Long> ids) {
        ArrayList<Profile> snapshot = new ArrayList<>();
        // Ids with no matching profile are dropped. A repeated id adds the same profile twice.
        for (Long id : ids) {
            Profile profile = findById(profiles, id);
            if (profile != null) {
                snapshot.add(profile);
            }
        }
        return snapshot;
    }

    /**
     * The plan's profiles, with at most syncInterval of the snapshot's still there kept at the head
     * in their earlier order, so the top of the queue stays put between refreshes.
     */
    public static ArrayList<Profile> merge(ArrayList<Profile> profiles, ArrayList<Profile> snapshot, int planType, int syncInterval) {
        // The head keeps the fresh objects from the plan, not the snapshot's copies.
        ArrayList<Profile> rest = filterByPlan(profiles, planType, Mode.RUNNING_OR_KEEP);
        ArrayList<Profile> merged = new ArrayList<>();
        for (Profile old : snapshot) {
            Profile profile = findMatching(rest, old);
            // Snapshot entries that have left the plan are skipped and do not count toward
            // syncInterval. For example, snapshot [B, A], plan [A, B, C] and syncInterval 1 give
            // [B, A, C]. A syncInterval of 0 or less gives plain priority order.
            if (merged.size() < syncInterval && profile != null) {
                merged.add(profile);
                rest.remove(profile);
            }
        }
        merged.addAll(rest);
        return merged;
    }

    /** The queue's entry with the profile's id, or null. */
    public static Profile findMatching(ArrayList<Profile> queue, Profile profile) {
        // A null profile gives null.
        return profile == null ? null : findById(queue, profile.getProfileId());
    }

    /** A subscriber gets the profile of the highest priority, wherever it stands in the queue. */
    public static Profile pickForSubscriber(ArrayList<Profile> queue) {
        Profile best = null;
        for (Profile profile : queue) {
            // Strict ">" means the first profile of a tied top priority wins. An empty queue gives
            // null.
            if (best == null || profile.getPriority() > best.getPriority()) {
                best = profile;
            }
        }
        return best;
    }

    /** Everyone else gets the head of the queue. */
    public static Profile pickDefault(ArrayList<Profile> queue) {
        return queue.isEmpty() ? null : queue.get(0);
    }

    /**
     * Matches by id and keeps the queue's order. The queue itself is left unchanged.
     */
    public static ArrayList<Profile> exclude(ArrayList<Profile> queue, List<Profile> excluded) {
        ArrayList<Profile> result = new ArrayList<>();
        for (Profile profile : queue) {
            boolean found = false;
            for (Profile other : excluded) {
                found |= other.getProfileId() == profile.getProfileId();
            }
            if (!found) {
                result.add(profile);
            }
        }
        return result;
    }

    /**
     * Returns the first profile with the id, so duplicate ids hide later entries.
     */
    private static Profile findById(List<Profile> profiles, long id) {
        for (Profile profile : profiles) {
            if (profile.getProfileId() == id) {
                return profile;
            }
        }
        return null;
    }
}
