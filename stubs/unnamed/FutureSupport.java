// Stand-in for Guava AbstractFuture's internal switch GENERATE_CANCELLATION_CAUSES (off).
package unnamed;

public final class FutureSupport {
    public static final boolean generateCancellationCauses = false;

    private FutureSupport() {}
}
