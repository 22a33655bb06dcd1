package coroutinecontext;

/**
 * An element of a TaskContext, with the key it stands under.
 */
public abstract class AbstractContextElement {

    /**
     * Final, so an element never moves to another key.
     */
    public final TaskContext.Key<?> key;

    protected AbstractContextElement(TaskContext.Key<?> key) {
        this.key = key;
    }
}
