// Stand-in for the User Messaging Platform's internal store of the loaded consent form (none is ever loaded here).
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

public final class ConsentFormStore {
    public final AtomicReference formRef = new AtomicReference();
    public final Executor executor = Executors.newSingleThreadExecutor();
}
