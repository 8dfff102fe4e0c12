// Stand-in for the Google Mobile Ads internal whose init step RunnableDispatcher runs.
package unnamed;

public interface TaskTarget {
    void runTask();
}
