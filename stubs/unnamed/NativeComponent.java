// Stand-in for Google Mobile Ads' internal native ad component.
package unnamed;

public final class NativeComponent {
    public final ProviderRef config = new ProviderRef();
    public final ProviderRef failureListeners = new ProviderRef();
}
