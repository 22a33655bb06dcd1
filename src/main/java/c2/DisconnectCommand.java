package c2;

/** A panel's request to the home screen to drop the tunnel. */
public class DisconnectCommand {
}
