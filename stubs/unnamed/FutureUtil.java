// Stand-in for Google Mobile Ads' future helpers: the transform of a future that never completes.
package unnamed;

import java.util.concurrent.Executor;

public final class FutureUtil {
    public static AdFuture transform(AdFuture future, Object function, Executor executor) {
        return new AdFuture();
    }
}
