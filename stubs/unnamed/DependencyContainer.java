// Stand-in for Firebase components' ComponentContainer interface.
package unnamed;

import java.util.Set;

public interface DependencyContainer {
    Object getInstanceOf(Class type);

    Object getInstanceByKey(DependencyKey key);

    DependencyProvider getProvider(Class type);

    DependencyProvider getProviderByKey(DependencyKey key);

    DeferredDependency getDeferred(DependencyKey key);

    Set getSetDependency(DependencyKey key);
}
