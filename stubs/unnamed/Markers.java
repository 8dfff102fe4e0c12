// Stand-in for AndroidX SavedStateHandle internals: the null-value marker.
package unnamed;

public final class Markers {
    public static final NullMarker NULL_VALUE = new NullMarker();
}
