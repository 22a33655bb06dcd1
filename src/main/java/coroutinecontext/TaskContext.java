package coroutinecontext;

/**
 * The context a task runs in; each element of it stands under a Key.
 */
public interface TaskContext {

    /**
     * Declares nothing. E is the type of the element stored under this key.
     */
    interface Key<E> {
    }
}
