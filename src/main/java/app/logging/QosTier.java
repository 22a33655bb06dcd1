package app.logging;

/**
 * The only tier, so a QosTier value is either DEFAULT or null.
 */
public enum QosTier {
    DEFAULT
}
