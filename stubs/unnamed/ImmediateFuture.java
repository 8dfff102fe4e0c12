// Stand-in for Google Mobile Ads' completed future.
package unnamed;

public final class ImmediateFuture extends AdFuture {
    public static final ImmediateFuture EMPTY = new ImmediateFuture();
}
