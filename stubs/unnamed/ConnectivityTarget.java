// Stand-in for media3's audio capabilities receiver target inside an ads SDK (MultiTypeReceiver type 12).
package unnamed;

public class ConnectivityTarget {
    public Object attributes;
    public Object routedDevice;

    public void update(Object capabilities) {
    }
}
