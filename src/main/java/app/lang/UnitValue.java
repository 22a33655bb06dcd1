package app.lang;

/**
 * The one value of a block that has nothing to return.
 */
public enum UnitValue {
    /**
     * The only constant, so comparing with == to INSTANCE is enough.
     */
    INSTANCE
}
