package c2;

/** The selected server changed: its country's flag and its label. */
public class ServerFlagEvent {

    /**
     * Both values are final and fixed when the event is made.
     */
    private final int flag;
    private final String label;

    public ServerFlagEvent(int flag, String label) {
        this.flag = flag;
        this.label = label;
    }

    public int getFlag() {
        return flag;
    }

    public String getLabel() {
        return label;
    }
}
