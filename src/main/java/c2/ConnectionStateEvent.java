package c2;

import X1.ConnectionState;

/** The tunnel's state; panels act on it only when it is to be shown. */
public class ConnectionStateEvent {

    private final ConnectionState state;
    /**
     * When false, panels receiving the event leave their view as it is.
     */
    private final boolean shown;

    public ConnectionStateEvent(ConnectionState state, boolean shown) {
        this.state = state;
        this.shown = shown;
    }

    public ConnectionState getState() {
        return state;
    }

    public boolean isShown() {
        return shown;
    }
}
