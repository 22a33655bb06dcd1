package types;

/** What the usage screen asks for: the device graph or the per-app list. */
public enum UsageMode {
    GRAPH, APPS
}
