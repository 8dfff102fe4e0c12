package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.talnetor.SupersonicApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Dispatcher's local broadcasts (type 0) and consent gate (type 4), and BillingManager on the real library. */
@RunWith(RobolectricTestRunner.class)
public class DispatcherBillingTest {
    private final SupersonicApp app = (SupersonicApp) RuntimeEnvironment.getApplication();
    private final List<String> received = new ArrayList<>();

    @Before
    public void singletonsOfThisApp() {
        // The process-wide singletons outlive an earlier test's app: build them for this one, as
        // SupersonicApp.onCreate does.
        if (BillingManager.appContext != app) {
            BillingManager.appContext = app;
            BillingManager.instance = new BillingManager(app);
            app.adHelper = BillingManager.instance;
        }
        Dispatcher.sharedInstance = null;
        Dispatcher.fallbackInstance = null;
        ((ConsentManager) Dispatcher.getFallbackInstance(app).baseContext).reset();
    }

    @After
    public void forgetSingletons() {
        BillingManager.instance = null;
        BillingManager.appContext = null;
        Dispatcher.sharedInstance = null;
        Dispatcher.fallbackInstance = null;
    }

    private BroadcastReceiver recorder(String name) {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(name + ":" + intent.getAction() + ":" + (Looper.myLooper() == Looper.getMainLooper()));
            }
        };
    }

    @Test
    public void localBroadcastReachesRegisteredReceiversOnTheMainLooper() throws Exception {
        Dispatcher broadcasts = Dispatcher.getInstance(app);
        broadcasts.registerReceiver(recorder("kept"), new IntentFilter("lO"));
        BroadcastReceiver removed = recorder("removed");
        broadcasts.registerReceiver(removed, new IntentFilter("lO"));
        broadcasts.registerReceiver(recorder("other"), new IntentFilter("ix"));
        broadcasts.unregisterReceiver(removed);

        Thread sender = new Thread(() -> broadcasts.dispatchBroadcast(new Intent("lO")));
        sender.start();
        sender.join();
        assertTrue("queued, not delivered on the sender's thread", received.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("kept:lO:true"), received);
    }

    /** Runs what the consent request queued: the update on the consent executor, then the main looper. */
    private void finishConsentRequest() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        ConsentLoader.get(app).executor.execute(done::countDown);
        done.await();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void consentGateStartsTheAdsOnceConsentIsSettled() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Dispatcher gate = Dispatcher.getFallbackInstance(app);
        assertNull(app.adManager);

        gate.gatherConsent(activity);
        assertEquals("the gathering holds the consent slot", activity, app.getCurrentActivity());
        finishConsentRequest();

        assertNull(app.getCurrentActivity());
        assertEquals(-1, activity.getRequestedOrientation());
        assertTrue(app.prefs.getBoolean("fd", false));
        assertNotNull("initSdk ran", app.adManager);
        // initAds runs on its own thread; wait for it so it cannot broadcast into a later test.
        for (int i = 0; i < 100 && !app.adsInitialized.get(); i++) {
            Thread.sleep(50);
        }
        assertTrue(app.adsInitialized.get());
    }

    @Test
    public void proUserGetsNoConsentRequest() {
        app.prefsEditor.putBoolean("0x", false).commit();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        Dispatcher.getFallbackInstance(app).gatherConsent(activity);

        assertNull(app.getCurrentActivity());
        assertNull(app.adManager);
    }

    @Test
    public void billingIsUnavailableUnderRobolectricAndTheAppStaysFree() {
        BillingManager billing = app.adHelper;
        String product = billing.buildPackageKey();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(billing.connected);
        assertEquals("one failed setup doubles the retry delay", 2000L, billing.retryDelayMs);
        assertEquals(Boolean.FALSE, billing.getProductStateLiveData(product).getValue());
        assertTrue(app.prefs.getBoolean("0x", true));
    }

    @Test
    public void purchaseWithForgedSignatureTurnsAdsBackOn() throws Exception {
        BillingManager billing = app.adHelper;
        String product = billing.buildPackageKey();
        app.prefsEditor.putBoolean("0x", false).commit();
        Dispatcher.getInstance(app).registerReceiver(recorder("main"), new IntentFilter("d2"));
        Purchase forged = new Purchase("{\"productId\":\"" + product + "\",\"purchaseState\":0,\"purchaseToken\":\"t\"}", "Zm9yZ2Vk");

        billing.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(0).build(), Collections.singletonList(forged));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(app.prefs.getBoolean("0x", false));
        assertNull(((androidx.lifecycle.LiveData) billing.productStates.get(product)).getValue());
        assertEquals(Collections.singletonList("main:d2:true"), received);
    }
}
