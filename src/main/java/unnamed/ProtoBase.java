/*
 * Abstract Task subtype that adds no members of its own.
 */
package unnamed;

public abstract class ProtoBase extends Task {
}
