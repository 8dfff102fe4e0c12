// Stand-in for ExoPlayer's Cue.Builder.
package unnamed;

public final class SubtitleCueBuilder {
    public CharSequence text;
    public float line;
    public int lineType;
    public int lineAnchor;
    public float position;
    public float size;
    public float textSize;
    public int textSizeType;
    public int verticalType;

    public SubtitleCue build() {
        // Passes 0 for positionAnchor and bitmapHeight, not ExoPlayer's unset values.
        return new SubtitleCue(text, null, null, null, line, lineType, lineAnchor, position, 0, textSizeType, textSize, size, 0f,
                verticalType, 0f, 0);
    }
}
