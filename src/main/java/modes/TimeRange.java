package modes;

/** The span the usage screens show; YESTERDAY ends at today's midnight, the others at now. */
public enum TimeRange {
    /**
     * TODAY is ordinal 0 and values()[0].
     */
    TODAY, YESTERDAY, LAST_7_DAYS, LAST_30_DAYS
}
