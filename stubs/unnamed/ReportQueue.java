// Stand-in for Firebase's report queue.
package unnamed;

public final class ReportQueue {
}
