// Stand-in for Google Play services' ConnectionResult.
package unnamed;

public final class ConnectionResultInfo {
}
