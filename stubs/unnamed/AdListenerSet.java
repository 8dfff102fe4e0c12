// Stand-in for Google Mobile Ads' internal set of listeners attached to a loaded ad.
package unnamed;

public final class AdListenerSet {
    public Object adListener;
    public Object eventListener;
    public Object appOpenListener;
}
