// Stand-in for an SDK-internal holder of one value.
package unnamed;

public final class ValueHolder {
    public Object value;
}
