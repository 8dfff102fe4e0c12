// Stand-in for ExoPlayer's TTML decoder: a node of the subtitle tree (no events, no text).
package unnamed;

import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public final class SubtitleNode {
    public String regionId;

    /**
     * Does nothing, like the methods below, unlike ExoPlayer's TTML node.
     */
    public void collectImages(long timeUs, String regionId, List images) {
    }

    public void collectText(long timeUs, boolean descendsPNode, String regionId, Map regionOutputs) {
    }

    public void applyStyles(long timeUs, Map styles, Map regions, String regionId, Map regionOutputs) {
    }

    public void collectEventTimes(TreeSet times, boolean includeChildren) {
    }
}
