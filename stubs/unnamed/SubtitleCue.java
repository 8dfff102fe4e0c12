// Stand-in for ExoPlayer's Cue.
package unnamed;

import android.graphics.Bitmap;

public final class SubtitleCue {
    /**
     * Keeps none of its arguments, unlike ExoPlayer's Cue.
     */
    public SubtitleCue(CharSequence text, Object textAlignment, Object multiRowAlignment, Bitmap bitmap, float line, int lineType,
            int lineAnchor, float position, int positionAnchor, int textSizeType, float textSize, float size, float bitmapHeight,
            int verticalType, float shearDegrees, int windowColor) {
    }
}
