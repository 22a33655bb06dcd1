package types;

/** Which usage screen is in front: the list (ORIGINAL) or one app's graph (DETAIL). */
public enum ViewMode {
    ORIGINAL, DETAIL
}
