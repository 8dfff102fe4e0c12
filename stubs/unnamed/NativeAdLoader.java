// Stand-in for Google Mobile Ads' internal native ad loader.
package unnamed;

public final class NativeAdLoader {
    public Object listenerBundle;
    public Object executorProvider;
    public Object reporter;
}
