// Stand-in for a Google Play services internal service reference.
package unnamed;

public final class ServiceRef {
}
