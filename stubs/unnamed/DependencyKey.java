// Stand-in for Firebase components' qualified key of a dependency.
package unnamed;

public final class DependencyKey {
    public final Class type;

    private DependencyKey(Class type) {
        this.type = type;
    }

    public static DependencyKey of(Class type) {
        return new DependencyKey(type);
    }

    @Override
    public boolean equals(Object other) {
        // Compares type only; Firebase's Qualified also compares a qualifier.
        return other instanceof DependencyKey && ((DependencyKey) other).type.equals(type);
    }

    @Override
    public int hashCode() {
        return type.hashCode();
    }

    @Override
    public String toString() {
        return type.getName();
    }
}
