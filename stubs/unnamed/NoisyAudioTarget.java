// Stand-in for an ads SDK video player's becoming-noisy handler (MultiTypeReceiver type 11).
package unnamed;

public interface NoisyAudioTarget {
    void postEvent(PlaybackEvent event);
}
