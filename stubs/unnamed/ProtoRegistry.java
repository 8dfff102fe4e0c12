// Stand-in for protobuf-lite's extension registry.
package unnamed;

public final class ProtoRegistry {
    public static final ProtoRegistry EMPTY = new ProtoRegistry();
    public static final ProtoRegistry DEFAULT = EMPTY;
}
