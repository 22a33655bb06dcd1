package c2;

/** The label of the server the tunnel connected to. */
public class ConnectedServerEvent {

    /**
     * Final. The label is kept exactly as given, null included.
     */
    private final String label;

    public ConnectedServerEvent(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
