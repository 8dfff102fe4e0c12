// Stand-in for DataTransport's upload store.
package unnamed;

public final class UploadStore {
}
