// Stand-in for Google Mobile Ads' internal app-open ad request.
package unnamed;

public final class AppOpenRequest {
}
