// Stand-in for Firebase components' component (its dependencies and published events).
package unnamed;

import java.util.HashSet;
import java.util.Set;

public final class ComponentSpec {
    public final Set dependencies = new HashSet();
    public final Set publishedEvents = new HashSet();
}
