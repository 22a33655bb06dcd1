package events;

/** The usage screen switched between the graph and the app list. */
public class AppUsageEvent {
}
