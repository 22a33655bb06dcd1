package app.logging;

/**
 * One event of a LogRequest; no field of it is set yet.
 */
public final class LogEvent {
}
