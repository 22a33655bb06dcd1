package constants;

public enum ViewType {
    /**
     * The only constant, so every ViewType value is APP.
     */
    APP
}
