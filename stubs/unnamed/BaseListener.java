// Stand-in for a Google Mobile Ads internal listener marker interface.
package unnamed;

public interface BaseListener {
}
