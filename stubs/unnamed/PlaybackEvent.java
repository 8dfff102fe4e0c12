// Stand-in for an ads SDK video player event (MultiTypeReceiver type 11).
package unnamed;

public final class PlaybackEvent {
    public PlaybackEvent(int code) {
    }
}
