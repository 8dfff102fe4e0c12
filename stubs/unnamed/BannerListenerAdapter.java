// Stand-in for Google Mobile Ads' bridge from a mediation banner listener to the remote adapter listener.
package unnamed;

public final class BannerListenerAdapter implements BannerListener {
    public Object remoteListener;
}
