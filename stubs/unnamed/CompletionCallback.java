// Stand-in for an unidentified SDK completion callback type that LoadState holds (no members used).
package unnamed;

public interface CompletionCallback {
}
