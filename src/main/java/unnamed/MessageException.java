/*
 * An exception type that carries only a message and passes it to AppException unchanged.
 */
package unnamed;

/**
 * An exception carrying a message.
 */
public final class MessageException extends AppException {

    public MessageException(String message) {
        super(message);
    }

    public MessageException(String message, int kind) {
        super(message);
    }

}
