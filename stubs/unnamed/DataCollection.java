// Stand-in for Firebase's data-collection switch.
package unnamed;

public final class DataCollection {
}
