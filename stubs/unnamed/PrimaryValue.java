// Stand-in for an unidentified SDK type that ResultPair holds first (no members used).
package unnamed;

public interface PrimaryValue {
}
