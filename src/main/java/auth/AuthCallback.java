package auth;

/**
 * Told the outcome of an ISandbox.requestAuth; the sandbox decides what it reports.
 */
public interface AuthCallback {
}
