// Stand-in for Google Mobile Ads' internal settings-manager singleton behind MobileAds.initialize.
// No SDK stands behind it: initialize() marks it initialized and tells each waiting listener.
package unnamed;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;

public final class MobileAdsInitializer {
    private static MobileAdsInitializer instance;

    public final Object lock = new Object();
    public final Object stateLock = new Object();
    public final ArrayList listeners = new ArrayList();
    public boolean initializing;
    public boolean initialized;
    public Client client;

    public static synchronized MobileAdsInitializer getInstance() {
        if (instance == null) instance = new MobileAdsInitializer();
        return instance;
    }

    /**
     * The context argument is ignored: this stub binds to no service and only creates a local
     * Client once.
     */
    public void ensureClient(Context context) throws RemoteException {
        if (client == null) client = new Client();
    }

    public InitializationStatus getInitializationStatus() {
        return new InitializationStatus();
    }

    public void initialize() {
        ArrayList waiting;
        synchronized (lock) {
            initialized = true;
            initializing = false;
            waiting = new ArrayList(listeners);
            listeners.clear();
        }
        InitializationStatus status = getInitializationStatus();
        for (Object listener : waiting) {
            ((OnInitializationCompleteListener) listener).onInitializationComplete(status);
        }
    }

    public static final class Client {
        public void setInitCallback(InitListenerAdapter callback) throws RemoteException {}

        public void setAdapterCreator(AdapterCreator creator) throws RemoteException {}
    }
}
