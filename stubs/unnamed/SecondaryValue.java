// Stand-in for an unidentified SDK type that ResultPair holds second (no members used).
package unnamed;

public interface SecondaryValue {
}
