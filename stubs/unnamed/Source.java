// Stand-in for an unidentified SDK type that ValueWrapper holds (no members used).
package unnamed;

public interface Source {
}
