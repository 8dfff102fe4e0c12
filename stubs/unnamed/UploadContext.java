// Stand-in for DataTransport's upload context.
package unnamed;

public final class UploadContext {
}
