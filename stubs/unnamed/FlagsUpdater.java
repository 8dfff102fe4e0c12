// Stand-in for Google Mobile Ads' flags update function: updates nothing.
package unnamed;

public final class FlagsUpdater {
    public FlagsUpdater(int kind, Object owner) {
    }
}
