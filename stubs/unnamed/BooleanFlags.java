// Stand-in for Google Mobile Ads' internal client flags: both background-initialization choices are
// off, so initialization runs on the calling thread.
package unnamed;

public final class BooleanFlags {
    public static final BooleanFlags initOnBackground = new BooleanFlags(Boolean.FALSE);
    public static final BooleanFlags initOnSecondary = new BooleanFlags(Boolean.FALSE);

    private final Object value;

    public BooleanFlags(Object value) {
        this.value = value;
    }

    public Object value() {
        return value;
    }
}
