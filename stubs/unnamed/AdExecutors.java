// Stand-in for Google Mobile Ads' executors.
package unnamed;

import java.util.concurrent.Executor;

public final class AdExecutors {
    public static final Executor DIRECT = new Executor() {
        @Override
        public void execute(Runnable command) {
            command.run();
        }
    };
}
