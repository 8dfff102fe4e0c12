// Stand-in for an unidentified ads-SDK tracker type that ContextHolder holds (no members used).
package unnamed;

public class AppTracker {
}
