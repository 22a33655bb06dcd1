package c2;

/** Posted after a country was picked on the map and the queue moved on. */
public class ServerSelectedCommand {
}
