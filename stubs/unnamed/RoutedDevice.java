// Stand-in for media3's routed audio device inside an ads SDK (MultiTypeReceiver type 12).
package unnamed;

public class RoutedDevice {
}
