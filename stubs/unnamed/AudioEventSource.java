// Stand-in for an ads SDK video player's audio event source (MultiTypeReceiver type 11).
package unnamed;

public class AudioEventSource {
}
