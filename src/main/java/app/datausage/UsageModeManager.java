package app.datausage;

import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import modes.DataDirection;
import modes.NetworkType;
import modes.TimeRange;
import types.UsageMode;
import types.ViewMode;

/**
 * What the usage screens show, shared by the list, the detail screen, their controls and the
 * stats service: network type, direction, graph or apps, which screen is in front, and the time
 * range with its start and bucket length.
 */
public class UsageModeManager {

    /**
     * Static, so there is one state for the whole process. These defaults match init().
     */
    private static NetworkType networkType = NetworkType.ALL;
    private static DataDirection dataDirection = DataDirection.ALL;
    private static UsageMode usageMode = UsageMode.GRAPH;
    private static ViewMode viewMode = ViewMode.ORIGINAL;
    private static TimeRange timeRange = TimeRange.TODAY;
    /**
     * False until init runs; the getters and setters work either way.
     */
    private static boolean usageEnabled;

    /** Starts the usage screen on all traffic of today's graph. */
    public static void init() {
        networkType = NetworkType.ALL;
        dataDirection = DataDirection.ALL;
        usageMode = UsageMode.GRAPH;
        viewMode = ViewMode.ORIGINAL;
        timeRange = TimeRange.TODAY;
        usageEnabled = true;
    }

    /** Whether init() has set the usage state up. */
    public static boolean isUsageEnabled() {
        return usageEnabled;
    }

    public static NetworkType getNetworkType() {
        return networkType;
    }

    public static void setNetworkType(NetworkType type) {
        networkType = type;
    }

    public static DataDirection getDataDirection() {
        return dataDirection;
    }

    public static void setDataDirection(DataDirection direction) {
        dataDirection = direction;
    }

    public static UsageMode getUsageMode() {
        return usageMode;
    }

    public static void setUsageMode(UsageMode mode) {
        usageMode = mode;
    }

    public static ViewMode getViewMode() {
        return viewMode;
    }

    public static void setViewMode(ViewMode mode) {
        viewMode = mode;
    }

    public static TimeRange getTimeRange() {
        return timeRange;
    }

    public static void setTimeRange(TimeRange range) {
        timeRange = range;
    }

    /** Epoch ms of the range's first midnight: today, yesterday, 6 or 29 days before today. */
    public static long getStartTime() {
        // Now, in the device's time zone.
        Calendar calendar = Calendar.getInstance();
        // HOUR_OF_DAY rather than HOUR, so the time becomes 0:00 and not just the 12-hour field.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        switch (timeRange) {
            case YESTERDAY:
                // Adding to DAY_OF_YEAR rolls over month and year, so 1 January goes back to 31
                // December.
                calendar.add(Calendar.DAY_OF_YEAR, -1);
                break;
            case LAST_7_DAYS:
                // -6 because today counts as one of the seven days; on the 10th the range starts
                // on the 4th.
                calendar.add(Calendar.DAY_OF_YEAR, -6);
                break;
            case LAST_30_DAYS:
                // Likewise, 30 days are today and the 29 before it.
                calendar.add(Calendar.DAY_OF_YEAR, -29);
                break;
            // TODAY keeps today's midnight.
            default:
                break;
        }
        return calendar.getTimeInMillis();
    }

    /** The graph's bucket length in ms: an hour for a one-day range, a day for longer ones. */
    public static long getBucket() {
        // A one-day range is drawn in hourly buckets.
        if (timeRange == TimeRange.TODAY || timeRange == TimeRange.YESTERDAY) {
            return TimeUnit.HOURS.toMillis(1);
        }
        return TimeUnit.DAYS.toMillis(1);
    }

    /** Bytes as a readable size, e.g. "512 B", "1.5 KB", "2.0 MB". */
    public static String formatUsage(long bytes) {
        // Below 1024 there are no decimals, e.g. 1023 gives "1023 B".
        if (bytes < 1024) {
            return bytes + " B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        // Divides by 1024, so 1536 bytes become 1.5 KB.
        double size = bytes / 1024.0;
        int unit = 0;
        // Stops at TB, so 2048 TiB shows as "2048.0 TB".
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        // Locale.US keeps the dot as the decimal mark. %.1f rounds, so 1048535 bytes (1023.96 KB)
        // print "1024.0 KB".
        return String.format(Locale.US, "%.1f %s", size, units[unit]);
    }
}
