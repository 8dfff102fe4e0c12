// Stand-in for media3 audio attributes inside an ads SDK (MultiTypeReceiver type 12).
package unnamed;

public class OutputAttributes {
}
