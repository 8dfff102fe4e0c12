// Stand-in for DataTransport's synchronization guard.
package unnamed;

public final class SyncGuard {
}
