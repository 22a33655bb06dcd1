package c2;

import X1.Action;

/** A panel's request to the home screen: connect (or disconnect), or open the server list. */
public class ActionCommand {

    /**
     * Final: set once when the command is made and never changed.
     */
    private final Action action;

    public ActionCommand(Action action) {
        this.action = action;
    }

    public Action getAction() {
        return action;
    }
}
