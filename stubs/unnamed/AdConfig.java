// Stand-in for Google Mobile Ads' ad configuration (the response info of a load).
package unnamed;

public final class AdConfig {
    public Object responseInfo;
}
