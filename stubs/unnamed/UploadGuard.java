// Stand-in for DataTransport's upload guard.
package unnamed;

public final class UploadGuard {
}
