package app.logging;

/**
 * The client's details as ClientInfo carries them; no field of them is set yet.
 */
public final class ClientDetails {
}
