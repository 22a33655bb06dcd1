package events;

/** The traffic direction changed. */
public class TrafficUpdateEvent {
}
