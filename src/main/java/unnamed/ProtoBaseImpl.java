/*
 * Concrete, final ProtoBase that adds nothing beyond its superclass.
 */
package unnamed;

public final class ProtoBaseImpl extends ProtoBase {
}
