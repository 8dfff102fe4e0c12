// Stand-in for a Google Play services internal service configuration.
package unnamed;

public final class ServiceConfig {
}
