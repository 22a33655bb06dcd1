package events;

/** The time range changed. */
public class UsageRefreshEvent {
}
