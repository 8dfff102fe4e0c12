// Stand-in for Google Mobile Ads' flags update function: updates nothing.
package unnamed;

public final class FlagsUpdater {
    public final int kind;
    public final Object owner;

    public FlagsUpdater(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }
}
