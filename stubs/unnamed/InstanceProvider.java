// Stand-in for a dependency-injection provider interface (javax.inject Provider shape) of the SDKs merged into Dispatcher.
package unnamed;

public interface InstanceProvider {
    Object get();
}
