// Stand-in for the SDK's cause-wrapping exception base that WrappedThrowable extends.
package unnamed;

public class ChainedException extends RuntimeException {
    public ChainedException(Throwable cause) {
        super(cause);
    }
}
