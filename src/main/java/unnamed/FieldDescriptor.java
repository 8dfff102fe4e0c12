/*
 * Holds a name and a raw property Map as a value object. The map reference is stored as given,
 * without a copy, so a caller that changes the map afterwards also changes this descriptor's
 * equals and hashCode results.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;

/**
 * Equality and hash both use the name and the properties.
 */
public final class FieldDescriptor {
    public final String name;
    public final Map properties;

    public FieldDescriptor(String name, Map properties) {
        this.name = name;
        this.properties = properties;
    }

    /**
     * Uses the shared immutable empty map, so these descriptors cannot take properties.
     */
    public static FieldDescriptor of(String name) {
        return new FieldDescriptor(name, Collections.EMPTY_MAP);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FieldDescriptor)) {
            return false;
        }
        FieldDescriptor fieldDescriptor = (FieldDescriptor) other;
        return this.name.equals(fieldDescriptor.name) && this.properties.equals(fieldDescriptor.properties);
    }

    @Override
    public final int hashCode() {
        // The result is the name's hash times 31 plus the map's hash; two descriptors from of("a")
        // always get the same value, because equal empty maps hash alike.
        return (this.name.hashCode() * 31) + this.properties.hashCode();
    }

    @Override
    public final String toString() {
        // Only the property values are printed, not their keys.
        return "FieldDescriptor{name=" + this.name + ", properties=" + this.properties.values() + "}";
    }
}
