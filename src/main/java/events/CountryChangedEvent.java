package events;

/** Posted when a country was picked in the country list. */
public class CountryChangedEvent {
}
