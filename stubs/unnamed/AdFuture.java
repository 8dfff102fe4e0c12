// Stand-in for Google Mobile Ads' internal future.
package unnamed;

public class AdFuture {
}
