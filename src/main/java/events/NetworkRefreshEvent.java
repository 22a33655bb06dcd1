package events;

/** The network type changed. */
public class NetworkRefreshEvent {
}
