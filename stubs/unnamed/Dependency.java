// Stand-in for Firebase components' dependency (injection kind, set kind, key).
package unnamed;

public final class Dependency {
    public int injection;
    public int kind;
    public DependencyKey key;
}
