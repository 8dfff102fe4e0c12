// Stand-in for the User Messaging Platform's internal component holder: one per process, with the
// consent information (managerProvider), the consent-form store (formStoreProvider, which never
// holds a form here) and the executor that runs info updates.
package unnamed;

import android.content.Context;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class ConsentLoader {
    private static ConsentLoader instance;

    public final Executor executor = Executors.newSingleThreadExecutor();
    public final LazyValue managerProvider;
    public final LazyValue formStoreProvider = new LazyValue(new ConsentFormStore());

    private ConsentLoader(Context context) {
        managerProvider = new LazyValue(new ConsentManager(context, this));
    }

    public static synchronized ConsentLoader get(Context context) {
        if (instance == null) instance = new ConsentLoader(context.getApplicationContext());
        return instance;
    }
}
