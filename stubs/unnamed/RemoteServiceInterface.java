// Stand-in for an unidentified Play services remote interface type (no members used).
package unnamed;

public interface RemoteServiceInterface {
}
