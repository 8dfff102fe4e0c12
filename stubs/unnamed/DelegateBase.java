// Stand-in for the SDK base class of DelegatingCallback (no members used).
package unnamed;

public abstract class DelegateBase {
}
