// Stand-in for Google Mobile Ads' view-based interstitial loader: its adapter and builder pair.
package unnamed;

public final class ComponentPair {
    public final Object first;
    public final Object second;

    public ComponentPair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
