// Stand-in for Google Play services' signal service binder proxy.
package unnamed;

public abstract class SignalServiceProxy implements SignalService {
}
