// Stand-in for DataTransport's upload scheduler.
package unnamed;

public final class UploadScheduler {
}
