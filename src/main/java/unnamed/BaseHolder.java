/*
 * Empty final subclass of ProtoBase that adds no members or behavior.
 */
package unnamed;

public final class BaseHolder extends ProtoBase {
}
