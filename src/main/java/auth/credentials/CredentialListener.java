package auth.credentials;

/**
 * Declares no methods, so implementing it only marks a type.
 */
public interface CredentialListener {
}
