/*
 * Checked exception that carries only a message, with no cause.
 */
package unnamed;

public final class OfflineAdException extends Exception {
    public OfflineAdException(String message) {
        super(message);
    }
}
