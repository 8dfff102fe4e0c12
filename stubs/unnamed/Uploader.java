// Stand-in for DataTransport's uploader: uploads nothing.
package unnamed;

public final class Uploader {
    public Uploader(UploadContext context, TimeSource timeSource, UploadStore store, UploadScheduler scheduler, UploadGuard guard) {
    }
}
