// Stand-in for an unidentified SDK base type of ProtoBase (no members used).
package unnamed;

public abstract class Task {
}
