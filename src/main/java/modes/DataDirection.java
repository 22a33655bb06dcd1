package modes;

/** The direction of the traffic the usage screens show. */
public enum DataDirection {
    /**
     * valueOf() matches these mixed-case names exactly as written.
     */
    ALL, Received, Sent
}
