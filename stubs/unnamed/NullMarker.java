// Stand-in for AndroidX SavedStateHandle internals: the marker of a null value.
package unnamed;

public final class NullMarker {
}
