package modes;

/** The network whose traffic the usage screens show. */
public enum NetworkType {
    /**
     * ALL is ordinal 0 and values()[0].
     */
    ALL, WIFI, MOBILE
}
