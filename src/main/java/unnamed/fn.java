package unnamed;

import java.util.Collections;
import java.util.Map;

/**
 * Equality and hash both use the name and the properties.
 */
public final class fn {
    public final String a;
    public final Map b;

    public fn(String name, Map properties) {
        this.a = name;
        this.b = properties;
    }

    /**
     * Uses the shared immutable empty map, so these descriptors cannot take properties.
     */
    public static fn a(String name) {
        return new fn(name, Collections.EMPTY_MAP);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof fn)) {
            return false;
        }
        fn fieldDescriptor = (fn) other;
        return this.a.equals(fieldDescriptor.a) && this.b.equals(fieldDescriptor.b);
    }

    @Override
    public final int hashCode() {
        return (this.a.hashCode() * 31) + this.b.hashCode();
    }

    @Override
    public final String toString() {
        // Only the property values are printed, not their keys.
        return "FieldDescriptor{name=" + this.a + ", properties=" + this.b.values() + "}";
    }
}
