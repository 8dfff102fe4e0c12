// Stand-in for ExoPlayer's subtitle interface (event times and the cues at a time).
package unnamed;

import java.util.List;

public interface CueTimeline {
    long getLongAt(int index);

    int getLongCount();

    List getCues(long timeUs);
}
