// Stand-in for ExoPlayer's TTML decoder: the span of a text placeholder.
package unnamed;

public final class PlaceholderSpan {
}
