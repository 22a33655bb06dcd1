package X1;

/** The tunnel's state as the home panels show it. */
public enum ConnectionState {
    CONNECTING,
    CONNECTED,
    DISCONNECTED
}
