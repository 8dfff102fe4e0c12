// Stand-in for Google Mobile Ads' mediation banner listener (shrunk name).
package unnamed;

public interface BannerListener {
}
