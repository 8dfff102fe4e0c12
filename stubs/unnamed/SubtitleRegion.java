// Stand-in for ExoPlayer's TTML decoder: a subtitle region.
package unnamed;

public final class SubtitleRegion {
    public float position;
    public float line;
    public int lineType;
    public int lineAnchor;
    public float width;
    public float height;
    public int verticalType;
    public float textSize;
    public int textSizeType;
}
