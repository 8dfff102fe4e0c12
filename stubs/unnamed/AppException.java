// Stand-in for the SDK's base exception type that MessageException extends.
package unnamed;

public class AppException extends Exception {
    public AppException(String message) {
        super(message);
    }
}
