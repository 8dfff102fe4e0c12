/*
 * Runs Google Play one-time product billing for a single product whose id is built from the app's
 * package name, and publishes each product's state and details through LiveData. The constructor
 * fills the key fragments, builds that id, creates the per-product LiveData maps and starts the
 * billing connection; a successful setup queries product details and owned purchases, and each
 * purchase result flows through processPurchases into the per-product state LiveData. Purchased
 * items are checked against a signature before they are consumed or acknowledged. Two more methods
 * read the app's signing certificate, gate ad components on it, and decrypt embedded Base64 data
 * into a public key or a TlsSocketFactory.
 */
package unnamed;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.OnLifecycleEvent;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.talnetor.ReceiverBootComplete;
import com.talnetor.ReceiverConnectivityChanged;
import com.talnetor.SupersonicApp;
import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.ads.AdService;
import com.google.android.gms.ads.MobileAdsInitProvider;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Acts as its own connection listener, purchase-update listener and product-details listener, so
 * every billing callback lands back in this one object.
 */
public final class BillingManager implements BillingClientStateListener, PurchasesUpdatedListener,
        ProductDetailsResponseListener {

    public static volatile BillingManager instance;
    /**
     * Bound to the main looper, so connection retries always run on the main thread whatever
     * thread reported the failure.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Static and read by buildPackageKey, loadPublicKey, createSocketFactory and the failure
     * broadcast; the constructor reads it through buildPackageKey, so it must be assigned before
     * any instance is created.
     */
    public static SupersonicApp appContext;
    /**
     * The static key parts are rewritten by every constructor run; all four slots of keyPartE and
     * all three of keyPartF are filled by the loop before they are read.
     */
    public static final byte[] keyPartE = new byte[4];
    public static final byte[] keyPartF = new byte[3];
    public static final byte[] keyPartG = new byte[3];
    public final AppPrefs preferences;
    public final SharedPreferences.Editor preferencesEditor;
    public final MutableLiveData pendingStore;
    /**
     * Receives the product-id list of each pending purchase (state 2) from processPurchases.
     */
    public final MutableLiveData acknowledgedStore;
    public final MutableLiveData purchaseStateHolder;
    /**
     * Built once by buildPackageKey and then reused, so a later change to the package name or to
     * keyPartE is not picked up.
     */
    public byte[] packageKeyBytes;
    /**
     * True between a successful setup and the next disconnect; resume uses it to avoid querying
     * while offline.
     */
    public boolean connected;
    /**
     * Holds the query specs for queryProductDetails; an empty list makes that method do nothing.
     */
    public final ArrayList productList;
    public final ArrayList productIds;
    /**
     * Ids whose purchases are consumed instead of acknowledged; the constructor fills it from an
     * empty array.
     */
    public final HashSet knownProductIds;
    /**
     * Purchases with a consume already in flight, so a repeat update for the same purchase does
     * not start a second consume.
     */
    public final HashSet acknowledgingPurchases;
    /**
     * Maps each product id to the LiveData that carries its ProductDetails once the details query
     * answers.
     */
    public final HashMap productStateSources;
    /**
     * Maps each product id to the LiveData carrying its ProductState; ids missing here are skipped
     * by every state update.
     */
    public final HashMap productStates;
    public final BillingClient billingClient;
    /**
     * TRUE after a billing flow launches, FALSE initially and after a failed or cancelled update;
     * resume re-queries purchases only when it is not TRUE.
     */
    public final MutableLiveData resultState;
    /**
     * Backoff delay for reconnects: it doubles after each failure up to a 900000 ms cap and
     * returns to 1000 ms after a successful setup.
     */
    public long retryDelayMs;
    public long retryStartDelayMs;
    public long retryCapDelayMs;
    public final Charset charset;

    public final byte[] keyBytesE;
    public final byte[] keyBytesH;
    public final byte[] keyBytesI;
    public final byte[] keyBytesQ;
    public final byte[] keyBytesT;
    public final byte[] flagByte = new byte[1];
    public final byte[] cacheBytes = new byte[7];
    public final int[] keyInts;
    public final byte[] keySeed;

    /**
     * Field setup, the key-fragment loop, the product id and the billing client run in this order
     * because the product id needs the fragments and the client needs the product list.
     */
    public BillingManager(SupersonicApp app) {
        connected = false;
        keyBytesE = new byte[3];
        productList = new ArrayList<>(1);
        productIds = new ArrayList<>(1);
        keyBytesH = new byte[4];
        keyBytesI = new byte[4];
        productStates = new HashMap<>();
        productStateSources = new HashMap<>();
        acknowledgingPurchases = new HashSet<>();
        pendingStore = new MutableLiveData();
        acknowledgedStore = new MutableLiveData();
        purchaseStateHolder = new MutableLiveData();
        keyBytesQ = new byte[3];
        resultState = new MutableLiveData();
        retryDelayMs = 1000L;
        keyBytesT = new byte[3];
        retryStartDelayMs = 1000L;
        retryCapDelayMs = -14400000L;
        keyInts = new int[]{0x4B, 0x50, 0x52, 0x53, 0x5};
        keySeed = new byte[]{0x64, 0x69, 0x6E, 0x73};
        charset = StandardCharsets.UTF_8;
        preferences = app.prefs;
        preferencesEditor = app.prefsEditor;

        // Fill the key fragments one letter at a time.
        for (int i = 0; i < 6; i++) {
            // Each index writes its own set of slots, and case 5 reads slots it wrote earlier in
            // the same case, so its statements must keep their order.
            byte keyByte = (byte)(i + 65);
            switch(i) {
                case 0:
                    keyBytesT[i] = keyByte;
                    keyBytesI[i+1] = keyByte;
                    cacheBytes[i+1] = keyByte;
                    keyPartF[i+2] = keyByte;
                    keyPartG[i+2] = keyByte;
                    break;
                case 1:
                    keyBytesE[i] = keyByte;
                    keyBytesQ[i+1] = keyByte;
                    break;
                case 2:
                    keyBytesE[i] = keyByte;
                    keyBytesH[i] = keyByte;
                    keyPartE[i-1] = (byte)(keySeed[i] + i);
                    keyBytesQ[i-1] = keyByte;
                    keyBytesE[i-2] = keyByte;
                    break;
                case 3:
                    cacheBytes[i] = keyByte;
                    keyPartE[i-1] = (byte)(keySeed[i] - 1);
                    cacheBytes[i-1] = keyByte;
                    keyPartE[0] = 46;
                    flagByte[0] = (byte)47;
                    break;
                case 4:
                    keyBytesQ[0] = keyByte;
                    keyBytesT[1] = keyByte;
                    keyBytesI[2] = keyByte;
                    break;
                case 5:
                    keyBytesT[i-3] = (byte)keyInts[i-2];
                    keyPartF[0] = (byte)keyInts[i-3];
                    keyPartF[1] = keyBytesT[2];
                    cacheBytes[i] = 78;
                    keyBytesH[0] = (byte)keyInts[i-4];
                    keyBytesH[1] = (byte)keyInts[i-5];
                    keyBytesH[i-2] = keyPartF[1];
                    cacheBytes[i+1] = 71;
                    keyBytesI[0] = (byte)(cacheBytes[i] + 1);
                    keyBytesI[3] = keyBytesH[0];
                    keyPartE[3] = (byte)(cacheBytes[i+1] + 40);
                    keyPartG[0] = keyBytesH[3];
                    keyPartG[1] = (byte)(cacheBytes[6] + 1);
                    cacheBytes[i-1] = (byte)(keyPartG[1] + 1);
                    break;
            }
        }

        // Needs the static appContext and the keyPartE bytes written by the loop above; it throws
        // if the package name is shorter than 31 bytes.
        String packageKey = buildPackageKey();
        String[] ids = new String[]{packageKey};
        String[] remaining = new String[0];
        // Built from an empty array, so with the shown code no id starts out as known, and
        // processPurchases acknowledges purchases rather than consuming them.
        knownProductIds = new HashSet();
        knownProductIds.addAll(Arrays.asList(remaining));
        String packageProductId = ids[0];
        productIds.add(packageProductId);
        ArrayList specs = productList;
        // The one product is queried as a one-time ("inapp") product, which matches the purchase
        // query in queryInAppPurchases.
        specs.add(QueryProductDetailsParams.Product.newBuilder().setProductId(packageProductId).setProductType("inapp").build());
        // Pending purchases are enabled for one-time products, so purchases can arrive in state 2
        // and are handled as pending in processPurchases.
        billingClient = BillingClient.newBuilder(app).setListener(this)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()).build();
        // The connection starts before the per-product maps are filled; the setup callback then
        // triggers queries that read those maps.
        billingClient.startConnection(this);
        Iterator idIterator = productIds.iterator();

        // Every id gets one state LiveData and one details source, so the two maps always share
        // the same key set.
        while(idIterator.hasNext()) {
            String id = (String)idIterator.next();
            MutableLiveData state = new MutableLiveData();
            ResultLiveData details = new ResultLiveData(this);
            productStates.put(id, state);
            productStateSources.put(id, details);
        }

        // Starts as FALSE so that resume can query purchases as soon as the client is connected.
        resultState.setValue(Boolean.FALSE);
    }

    /**
     * Derives whether the product can be bought: FALSE while no details have arrived, otherwise
     * TRUE when the state is missing or UNPURCHASED; for example, details present with state
     * PURCHASED gives FALSE.
     */
    public static void updateProductState(ResultLiveData result, LiveData source, LiveData productStateSourceTemp) {
        ProductState state = (ProductState)productStateSourceTemp.getValue();
        if (source.getValue() == null) {
            result.setValue(Boolean.FALSE);
        } else {
            result.setValue(state == null || state == ProductState.PRODUCT_STATE_UNPURCHASED);
        }
    }

    /**
     * A response code other than 0 (OK) schedules a RetryConnectionTask after the current delay
     * and doubles the delay, so failures wait 1000, 2000, 4000 ms and so on until the wait reaches
     * 900000 ms and stays there.
     */
    @Override
    public final void onBillingSetupFinished(BillingResult billingResult) {

        int responseCode = billingResult.getResponseCode();
        if (responseCode != 0) {
            RetryConnectionTask retryConnection = new RetryConnectionTask(2, this);
            long delay = retryDelayMs;
            mainHandler.postDelayed(retryConnection, delay);
            retryDelayMs = Math.min(2L * retryDelayMs, 900000L);
        } else {
            // On success the backoff resets, and both queries run only now because the client
            // accepts calls once it is connected.
            retryDelayMs = 1000L;
            connected = true;
            queryProductDetails();
            queryInAppPurchases();
        }
    }

    /**
     * Uses the same backoff as a failed setup, so a run of disconnects also waits longer each
     * time, up to 900000 ms.
     */
    @Override
    public final void onBillingServiceDisconnected() {
        connected = false;
        RetryConnectionTask retryConnection = new RetryConnectionTask(2, this);
        long delay = retryDelayMs;
        mainHandler.postDelayed(retryConnection, delay);
        retryDelayMs = Math.min(2L * retryDelayMs, 900000L);
    }

    /**
     * Returns a new combined LiveData on every call; the productId must be a key of both maps, or
     * the null source makes updateProductState throw.
     */
    public final ResultLiveData getProductStateLiveData(String productId) {
        ResultLiveData result = new ResultLiveData();
        LiveData source = (LiveData)productStateSources.get(productId);
        LiveData productStateSourceTemp = (LiveData)productStates.get(productId);
        // Sets a value right away so observers see a result before either source changes.
        updateProductState(result, source, productStateSourceTemp);
        // Observes both the details source and the state source, tagged 0 and 1, so a change to
        // either can update the result.
        result.addSource(source, new ProductStateObserver(this, result, source, productStateSourceTemp, 0));
        result.addSource(productStateSourceTemp, new ProductStateObserver(this, result, source, productStateSourceTemp, 1));
        return result;
    }

    /**
     * Lazily assembles a 31-byte id: bytes 4 to 30 of the package name, followed by the 4 bytes of
     * keyPartE.
     */
    public final String buildPackageKey() {
        if (packageKeyBytes == null) {
            packageKeyBytes = new byte[31];

            byte[] target = this.packageKeyBytes;
            byte[] nameBytes = appContext.getPackageName().getBytes();
            // Drops the first 4 bytes of the package name and takes exactly 27 bytes, so a package
            // name shorter than 31 bytes throws here.
            System.arraycopy(nameBytes, 4, target, 0, 27);
            target = this.packageKeyBytes;
            byte[] suffix = keyPartE;
            System.arraycopy(suffix, 0, target, 27, 4);
        }

        // Decodes the bytes with the platform default charset each time, giving a new String on
        // every call.
        return new String(packageKeyBytes);
    }

    /**
     * Reads the app's signing certificate, exits or shuts down unless its hash matches a fixed
     * value, then uses the hash's decimal text as the key to decrypt embedded Base64 text into an
     * X.509 public key.
     */
    public final PublicKey loadPublicKey() throws NoSuchAlgorithmException, InvalidKeySpecException {
        byte[] seed = keySeed;
        byte seed0 = seed[0];
        byte seed1 = seed[1];
        byte seed2 = seed[2];
        byte seed3 = seed[3];
        // Base64 text with keySeed bytes spliced in at fixed positions, so it only decodes
        // correctly after keySeed is set in the constructor.
        byte[] encodedKey = {55, 108, 80, 71, 86, 85, 78, 68, 113, 65, 68, 67, 81, 83, 71, 43, 86, 82, 90, seed0, 90, 101, 85, 76,
                76, 108, 80, 83, seed1, 102, 118, 106, 122, 80, 69, 109, 55, 115, 115, 90, 53, 76, 73, 100, 75, 72, 70, 84,
                57, 100, 120, 56, 100, 51, 66, 76, 105, 77, 112, 109, 66, 74, 53, 47, 68, 102, 85, 106, 116, 121, 68,
                75, 105, 82, 82, 56, 10, 53, 54, 48, 100, 106, 78, 83, 89, 43, 116, 48, 76, 50, 55, 90, 51, 53, 71, 47,
                57, 75, 80, 74, 108, 47, 121, 50, 68, 101, 85, 118, 55, 57, 115, 71, 117, 74, 47, 83, seed2, 50, 122, 89,
                86, 71, 68, 107, seed3, 122, 113, 79, 86, 101, 74, 99, 65, 116, 97, 50, 83, 48, 114, 72, 112, 72, 69, 108,
                67, 109, 53, 83, 79, 98, 108, 68, 112, 10, 47, 98, 50, 47, 89, 104, 82, 86, 43, 114, 79, 89, 122, 77,
                57, 52, 84, 49, 68, 113, 98, 79, 99, 102, 119, 83, 81, 112, 68, 79, seed2, 107, 47, 69, 99, 118, 84, 100,
                84, 88, 89, 121, 69, 56, 52, 104, 75, 56, seed1, 108, 66, 72, 98, 50, 99, 68, 55, 105, 55, 87, 50, 76, 121,
                103, 103, 85, 47, 47, 50, 72, 48, 55, 119, 66, 81, 47, 10, 90, 48, 108, 103, 103, 80, 75, 122, 54, 47,
                seed0, 79, 86, 50, 122, 56, 76, 108, 55, 100, 88, 114, 69, 112, 119, 52, 85, 120, 82, 111, 109, 68, 99, 80,
                49, 120, 78, 98, 66, 98, 84, 69, 76, 74, 76, 48, 110, 107, 118, 88, 54, 81, 80, 76, 52, 97, 56, 65, 76,
                118, 98, 55, 73, 74, 47, 121, 54, 100, 110, 103, 47, 118, 79, 53, 52, 57, 10, 75, 120, 56, 52, 48, 112,
                98, 75, 113, 82, 65, 51, 87, 116, 89, 86, 114, 75, 76, 109, 55, 113, 117, 49, 117, 89, 110, 101, 54, 68,
                65, 97, 99, 119, 85, 65, 53, 90, 97, 120, 104, 71, 86, 57, 110, 89, 116, 76, 116, 87, 53, 73, 84, 114,
                99, 117, 118, 78, 120, 43, 72, 86, 115, 99, 107, 73, 43, 118, 110, 119, 99, 112, 114, 55, 121, 75, 10,
                50, 110, 49, 85, 100, 116, 75, 113, 72, 71, 106, 53, 56, 105, 104, 108, 88, 52, 112, 67, 109, 119, 101,
                108, 80, 80, 98, 53, 85, 76, 90, 114, 75, 80, 85, 117, 112, 111, 76, 111, 112, 75, 106, 86, 120, 97, 68,
                104, 110, 82, 104, 122, 99, 76, 119, 56, 56, 54, 114, 98, 87, 116, 54, 50, 122, 53, 84, 71, 84, 89, 82,
                98, 65, 80, 53, 52, 10, 57, 80, 107, 86, 66, 115, 116, 75, 48, 68, 69, 122, 117, 70, 53, 112, 113, 119,
                115, 104, 69, 102, 111, 51, 51, 79, 72, 65, 107, 112, 52, 83, 108, 122, 117, 74, 51, 67, 84, 74, 90,
                102, 105, 102, 85, 114, 104, 80, 71, 114, 111, 113, 115, 84, 110, 82, 117, 111, 73, 79, 97, 122, 68,
                110, 84, 119, 107, 86, 84, 74, 55, 122, 117, 114, 118, 54, 10, 108, 108, 108, 87, 72, 107, 105, 71, 73,
                99, 121, 85, 48, 71, 79, 74, 76, 47, 90, 56, 107, 110, 98, 72, 121, 79, 114, 52, 108, 87, 84, 50, 83,
                110, 76, 111, 103, 102, 47, 121, 112, 49, 70, 55, 81, 67, 109, 108, 57, 119, 117, 103, 114, 67, 52, 98,
                85, 43, 101, 66, 98, 75, 68, 121, 85, 89, 55, 70, 52, 116, 98, 56, 75, 65, 111, 115, 10, 121, 43, 67,
                54, 53, 57, 90, 114, 78, 73, 114, 71, 105, 119, 97, 67, 75, 43, 75, 105, 84, 51, 81, 47, 83, 120, 114,
                85, 72, 84, 78, 78, 57, 50, 69, 111, 117, 88, 49, 76, 80, 101, 113, seed0, 122, 99, 74, 109, 97, 119, 88,
                119, 47, 76, 69, 48, 117, 104, 71, 90, 103, 110, 78, 57, 112, 115, 76, 57, 56, 68, 78, 47, 118, 82, 120,
                52, 10, 77, 89, 52, 75, seed1, 70, 100, 79, 117, 74, 54, 75, 89, 99, 114, 113, 106, 51, 88, 106, 54, 66,
                72, 112, 106, 56, 67, 68, 119, 49, 81, 97, 120, 109, 57, 65, 78, 113, 76, 102, 51, 111, 122, 70, 78, 77,
                84, 65, 122, 103, 86, 71, 65, 116, 106, 122, 85, 75, 90, 65, 70, 101, 56, 83, 82, 74, 121, 90, 53, 118,
                77, 81, 74, 43, 82, 43, 10, 119, 71, 69, 85, 89, 106, 113, 117, 116, 81, 116, 50, 118, 83, 114, 55, 119,
                69, 67, 71, 75, 114, 113, 98, 48, 71, 113, 113, 51, 66, 68, 115, 49, 66, 122, 82, 121, 77, 117, 78, 48,
                81, 117, 104, 43, 106, 66, 55, 112, 43, 121, 83, 43, 87, 90, 81, 121, 52, 47, 55, 104, 119, 101, 52, 71,
                80, 84, 69, 68, 48, 77, 114, 72, 102, 67, 117, 10, 89, 101, 86, 80, 116, 51, 98, 113, 114, 107, 115,
                121, 100, 108, 118, 88, 47, 107, 119, 68, 48, 72, 111, 86, 90, 87, 48, 48, 113, 76, 65, 68, 104, 72,
                120, 54, 109, 69, 98, 107, 86, 90, 89, 79, 111, 49, 84, 52, 121, seed1, 116, 103, 74, 88, 89, 115, 72, 106,
                57, 112, 49, 104, 121, 99, 72, 122, 43, 68, 65, 117, 66, 100, 67, 67, 118, 99, 10, 105, 79, 55, 102,
                121, 69, 108, 99, 97, 115, 55, 87, 101, 56, seed2, 101, 51, 116, 87, 79, 74, 73, 79, 122, 74, 48, 71, 73,
                75, 78, 84, 76, 71, 55, 105, 49, 97, seed3, 117, 66, 104, 89, 106, 72, 83, 121, 101, 72, 98, 65, 120, 51,
                107, 102, 54, 115, 118, 106, 99, 77, 113, 119, 53, 106, 76, 49, 81, 105, 67, 72, 107, 107, 76, 116, 54,
                115, 10, 103, 68, 116, 110, 97, 74, 90, seed3, 97, 55, 118, 71, 90, 54, 73, 61, 10};
        // The cipher and key-factory name is built from bytes rather than written as a literal;
        // the same pattern appears in createSocketFactory and processPurchases.
        String algorithm = new String(new byte[]{68, 69, 83});
        StringBuilder builder = new StringBuilder("");
        Context context = appContext;
        int sdkInt = Build.VERSION.SDK_INT;
        Signature[] signatures = null;
        int hashCode;
        try {
            // Below API 28 the flag 64 (GET_SIGNATURES) is used; from API 28 the flag 134217728
            // (GET_SIGNING_CERTIFICATES) is used and the first entry of the signing history is
            // read.
            if (sdkInt < 28) {
                signatures = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures;
                hashCode = signatures[0].hashCode();
            } else {
                signatures = context.getPackageManager().getPackageInfo(context.getPackageName(), 134217728).signingInfo.getSigningCertificateHistory();
                hashCode = signatures[0].hashCode();
            }
        } catch (Exception e) {
            hashCode = 0;
        }
        // A null result means the package lookup itself threw; the process then exits with the
        // hash as its status, which is 0 in that case.
        if (signatures == null) {
            System.exit(hashCode);
        }
        int expectedNext = hashCode + 1;
        // Only the expected signing certificate keeps the ad components enabled; any other one shuts the app down.
        if (hashCode == -1546282554) {
            PackageManager manager = context.getPackageManager();
            ComponentName[] components = new ComponentName[]{new ComponentName(context, AdActivity.class), new ComponentName(context, AdService.class), new ComponentName(context, MobileAdsInitProvider.class)};
            int i = 0;
            while (i < 3) {
                ComponentName component = components[i];
                // Enabled-setting values above 1 are the disabled states; they are reset to 1
                // (enabled), and flag 1 (DONT_KILL_APP) keeps the process running.
                if (manager.getComponentEnabledSetting(component) > 1) {
                    manager.setComponentEnabledSetting(component, 1, 1);
                }

                i += 1;
            }
        } else {
            PackageManager manager = context.getPackageManager();

            // Setting 2 disables both receivers before the process is killed, so they stay off
            // after the app restarts.
            manager.setComponentEnabledSetting(new ComponentName(context, ReceiverConnectivityChanged.class), 2, 1);
            manager.setComponentEnabledSetting(new ComponentName(context, ReceiverBootComplete.class), 2, 1);
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
        int currentHash = signatures[0].hashCode();
        if (currentHash == expectedNext) {
            System.exit(1);
        }

        // The key is the decimal text of the hash; DESKeySpec needs at least 8 bytes of it and
        // throws otherwise, which the catch below turns into a null result.
        String desKey = builder.append(currentHash).toString();
        String encodedText = new String(encodedKey);
        String decodedKey;
        if (desKey == null) {
            decodedKey = null;
        } else {
            try {
                // Flag 3 combines NO_PADDING and NO_WRAP for the Base64 decode.
                byte[] keyBytes = Base64.decode(encodedText, 3);
                DESKeySpec keySpec = new DESKeySpec(desKey.getBytes());
                SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(algorithm);
                SecretKey key = keyFactory.generateSecret(keySpec);

                Cipher cipher = Cipher.getInstance(algorithm);
                // Mode 2 is DECRYPT_MODE.
                cipher.init(2, key);

                byte[] decryptedBytes = cipher.doFinal(keyBytes);

                decodedKey = new String(decryptedBytes);

            } catch (Exception e) {
                // Any decode, key or cipher failure ends up here with a null result.
                decodedKey = null;
            }
        }

        // The decrypted text is itself Base64 (flag 0, DEFAULT) and holds the encoded key bytes.
        byte[] decryptedKeyBytes = Base64.decode(decodedKey, 0);
        X509EncodedKeySpec publicKeySpec = new X509EncodedKeySpec(decryptedKeyBytes);
        // The key-factory algorithm name comes from the keyPartF bytes set in the constructor.
        KeyFactory factory = KeyFactory.getInstance(new String(keyPartF));
        return factory.generatePublic(publicKeySpec);
    }

    /**
     * Does nothing until the product's details have arrived; productId must be a key of
     * productStateSources or the lookup throws.
     */
    public final void launchPurchaseFlow(Activity activity, String productId, String cachedDetails, String missingProductId, String... prefetchRequired) {
        ProductDetails details = (ProductDetails)((LiveData)productStateSources.get(productId)).getValue();
        if (details != null) {
            ArrayList flowParams = new ArrayList(1);
            // The builder takes the offer token from the one-time offer of the details.
            BillingFlowParams.ProductDetailsParams params = BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(details).build();
            // The list is handed to SubscriptionPurchaseFlow as well, so it is built before the
            // branch.
            flowParams.add(params);
            int prefetchCount = prefetchRequired.length;
            BillingClient client = billingClient;
            // When prefetchRequired is non-empty, subscriptions are queried first and
            // SubscriptionPurchaseFlow carries on from the result.
            if (prefetchCount > 0) {
                // Any non-empty prefetchRequired sends the launch through a subscription query, so
                // the flow here is skipped and SubscriptionPurchaseFlow receives all the
                // arguments.
                PurchasesResponseListener subsCallback = new SubscriptionPurchaseFlow(this, prefetchRequired, flowParams, cachedDetails, missingProductId, activity);
                client.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("subs").build(), subsCallback);
            } else {
                BillingFlowParams.Builder flowBuilder = BillingFlowParams.newBuilder();
                // Passes a copy of the list, so the builder does not share the list object built
                // above.
                flowBuilder.setProductDetailsParamsList(new ArrayList(flowParams));
                // Null values leave the account and profile ids unset on the flow.
                if (cachedDetails != null) {
                    flowBuilder.setObfuscatedAccountId(cachedDetails);
                }

                if (missingProductId != null) {
                    flowBuilder.setObfuscatedProfileId(missingProductId);
                }

                // Only a response code of 0 marks the flow as started; failures leave resultState
                // as it was.
                if (client.launchBillingFlow(activity, flowBuilder.build()).getResponseCode() == 0) {
                    resultState.postValue(Boolean.TRUE);
                }

            }
        }
    }

    /**
     * A null purchase list or any code other than 0 posts FALSE, which lets the next resume
     * re-query purchases.
     */
    public final void onPurchasesUpdated(BillingResult billingResult, List purchases) {
        if (billingResult.getResponseCode() == 0 && purchases != null) {
            processPurchases(purchases, null);
        } else {
            resultState.postValue(Boolean.FALSE);
        }

    }

    /**
     * Applies the same certificate check and hash-keyed decryption as loadPublicKey, then passes
     * the decrypted text, or null if decryption failed, to a new TlsSocketFactory.
     */
    public final TlsSocketFactory createSocketFactory() {
        byte[] seed = keySeed;
        byte seed1 = seed[1];
        byte seed2 = seed[2];
        byte seed3 = seed[3];
        byte seed0 = seed[0];
        // Base64 text with keySeed bytes spliced in at fixed positions, decrypted below with the
        // certificate-hash key.
        byte[] encoded = new byte[]{55, 104, 87, 88, 69, 87, 75, 117, 85, 110, 47, 119, 57, 72, 57, 74, 88, 70, 82, 65, 72, 72,
                114, 79, 111, 107, 121, 114, 55, 114, 71, 82, 97, 80, 67, 116, 69, 81, 101, 106, 68, 52, 117, 115,
                76, 84, 77, 81, 98, 51, 82, 85, 115, 115, 114, 69, 106, 122, 69, 86, 76, 49, 67, 84, 51, 50, 113,
                115, 69, 115, 68, 114, 83, 116, 77, 78, 10, 115, 87, 90, 115, 47, 53, 113, 108, 55, 83, 110, 98, 86,
                114, 122, 70, 53, 72, 74, 89, 50, 84, 78, 85, 67, 98, 113, 118, 50, 75, 83, 55, 78, 55, 87, 109, 66,
                119, 111, 104, 76, 66, 54, 73, 75, 47, 43, 57, 103, 114, 57, 73, 89, 71, 104, 72, 50, 70, 49, 90,
                68, 57, 100, 54, 104, 68, 111, 108, 53, 75, 120, 69, 116, 103, 82, 72, 10, 56, 65, 51, 106, 90, 70,
                113, 69, 52, 106, 79, seed1, 115, 52, 71, 108, 113, 122, 111, 100, 43, 81, 89, 50, 53, 50, 90, 111, 71,
                116, 69, 120, 90, 99, 99, 115, 67, 49, 97, 78, 86, 49, 83, 120, 113, 86, 72, 108, seed1, 112, 107, 80,
                104, 57, 112, 101, 55, 67, 85, 104, 99, 117, 89, 114, 80, 101, 67, 108, 88, 56, 47, 100, 65, 97, 86,
                106, 10, 100, 122, 50, 65, 109, 76, 66, 116, 99, 113, 83, 116, 43, 56, 84, 54, 90, 102, 86, 104, 74,
                118, 107, 100, 104, 122, 76, 100, 79, 88, 74, 119, 69, 67, 104, 114, 56, 80, 80, 53, 51, 52, 112,
                53, 72, 111, 68, 75, 119, 103, 119, 85, 86, 72, 99, 54, 65, 70, 78, 57, 112, 110, 55, 79, 49, 116,
                43, 76, 57, 118, 112, 103, 106, 48, 76, 49, 10, 122, 99, 56, 82, 69, 49, 107, 98, 71, 79, 78, 87,
                83, 56, 66, 56, 43, 49, 74, 75, 107, 116, 79, 56, 117, 98, 50, 76, 107, 55, 98, 74, 83, 51, 100,
                109, 49, 47, 77, 65, 97, 109, 47, 48, 103, 70, 49, 103, 100, 83, 100, 72, 57, 51, 116, 90, 118, 49,
                102, 100, 100, 47, 83, 109, 106, 86, seed1, 100, 121, 52, 52, 43, 115, 120, 74, 98, 10, 77, 109, 97, 79,
                68, 86, 115, 89, 54, 107, 119, 117, 99, 79, 121, 55, 116, 48, seed2, 65, 68, 122, 51, 71, 115, 80, 104,
                105, 107, 75, 50, 51, 108, 116, 101, 86, 106, 121, 47, 104, 120, 68, 83, 82, 108, 51, 103, 97, 105,
                102, 70, 82, 118, 68, 118, 43, 55, 88, 79, 119, 77, 102, 86, 65, 122, 71, 119, 111, 49, 102, 52, 67,
                112, 74, 68, 73, 10, 67, 47, 43, 65, 79, 90, 119, 82, 118, 53, 75, 122, 47, 89, 47, 72, 53, 89, 122,
                83, 48, 48, 121, 121, 108, 112, 104, 104, 76, 77, 76, 86, 75, 109, 120, 119, 90, 107, 79, 66, 54,
                73, 65, 50, 78, 86, 88, 112, 56, 120, 55, 86, 97, seed2, 105, 81, 89, 80, 70, 116, 56, 50, 72, 81, 57,
                90, 69, 121, 83, 47, 66, 72, 56, 119, 114, 47, 10, 83, 89, 109, 88, 43, 70, 114, 118, 115, 43, 67,
                98, 56, 55, 76, 107, 65, 89, 48, 82, 56, 116, 86, 108, 83, 79, 77, 112, 119, 101, 99, 118, 97, 55,
                75, 70, 65, 104, 117, 48, 115, 99, 51, 115, 48, 87, 99, 74, 105, 104, 70, 111, 55, 107, 55, 52, 71,
                51, 70, 70, 111, 83, 65, 90, 120, seed2, 107, 57, 75, 53, 109, 111, 82, 106, 54, 118, 10, 97, 102, 50,
                110, 104, 89, 106, 55, 110, 75, 89, 80, 57, 52, 47, 70, 117, 67, 86, 56, 50, 47, seed3, 83, 112, 81,
                73, 101, 90, 113, 43, 70, 69, 86, 82, 47, 103, 85, 107, 110, 115, 67, 99, 43, 104, 86, 114, 90, 65,
                53, 86, 81, 71, 70, 112, 76, 83, 112, 112, 57, 43, 109, 65, 49, 117, 88, 71, 68, 54, 99, 105, 77,
                79, 55, 53, 71, 10, 120, 122, 49, 109, 121, 120, 113, 52, 87, 79, 119, 75, 87, 105, 83, 98, 51, 113,
                117, 49, 82, 80, 109, 57, 73, 98, 76, 65, 120, 65, 114, 101, 113, 104, 116, 87, 83, 81, 104, 54, 47,
                112, 43, 98, 121, 69, 103, 117, 116, 81, 79, 120, 87, 106, 105, 99, 116, seed3, 106, 50, 97, 72, 98,
                107, 119, 56, 81, 55, 115, 66, 48, 110, 73, 83, 56, 71, 10, 116, 52, 84, 110, 66, 83, 107, 111, 66,
                116, 110, 48, 99, 114, 82, 90, 89, 89, 90, 66, 90, 69, 122, 84, 103, 56, 115, 103, 55, 113, 56, 48,
                68, 65, 55, 97, 114, 122, 120, 122, 76, 115, 114, 119, 87, 74, 67, 54, 112, 72, 51, 81, 65, 108,
                113, 83, 72, 55, 43, 84, 90, 69, 116, 103, 65, 48, 49, 76, 87, 108, 70, 75, 122, 101, 119, 110, 10,
                118, 72, 88, 83, 117, 102, 81, 100, 108, 78, 115, 98, 112, 81, 43, 115, 89, 43, 111, 102, 114, 75,
                102, 100, 50, 104, 122, 103, 90, 85, 53, 73, 111, 74, 50, 77, 101, 100, 103, 122, 102, 111, 112, seed1,
                52, 82, 49, 69, 51, 65, 97, 49, 81, 109, 51, 117, 57, 113, 85, 121, 100, 122, 48, 97, 49, 77, 116,
                55, 90, 118, 47, 76, 89, 90, 87, 121, 10, 75, 72, 70, 89, 77, 101, 83, 55, 66, 104, 121, 107, 90,
                74, 111, 75, 102, 86, 68, 99, 74, 86, 66, 49, 113, 87, 122, 121, 118, 56, 116, 71, 69, 73, 112, 103,
                112, 102, 104, 74, 107, 112, 119, 67, 79, 73, 50, 119, 106, 103, 50, 98, 89, 104, 101, 49, 112, 104,
                116, 65, 87, 84, 72, 66, 104, 67, 84, 98, 53, 106, 51, 106, 81, 109, 120, 88, 10, 68, 79, 43, 115,
                109, 75, 106, 113, 57, 66, 50, 65, 88, 56, 78, 102, 110, 113, 79, 72, 49, 117, 47, 117, 117, 117,
                52, 111, 111, 89, 116, 43, 121, 122, 48, 74, 51, 101, 76, 43, 79, 67, 106, 111, 121, 72, 108, 101,
                116, 56, 49, 87, 97, 51, 113, 122, 114, 53, 49, 100, 80, 97, 85, 51, 78, 87, 102, 72, 88, 82, 111,
                98, 66, 49, 79, 122, 10, 108, 119, 86, 100, 50, 82, 102, 84, 70, 81, 76, 110, 112, 71, 119, 84, 122,
                78, 75, 108, 117, 84, 103, 75, 88, 55, 69, 120, 102, 48, 106, 66, 122, 70, 73, 97, 90, 107, 73, 117,
                57, 97, 68, 108, 48, 70, 82, 76, 68, 117, 106, 122, 114, 101, 56, 122, 54, 73, 74, 55, 76, 118, 47,
                113, 109, seed1, 82, 75, 117, 85, 43, 47, 118, 105, 83, 103, 10, 81, 83, 72, 108, 54, 117, 100, 54, 89,
                100, 75, 118, 71, 122, 69, 52, 53, 68, 112, 82, 55, 122, 102, 85, 66, 65, 53, 54, 108, 119, 103, 53,
                111, 103, 56, 82, 43, 49, 80, 73, 73, 66, seed1, 67, 76, 77, 72, 56, 87, 86, 103, 103, 71, 83, 43, 86,
                69, 51, 51, 100, 97, 74, 48, 48, 100, 109, 75, 74, 119, 110, 118, 122, 69, 86, 72, 119, 10, 69, 85,
                76, 50, 78, 71, 121, 103, 79, 54, 43, 49, 119, 72, 71, 68, 87, 102, 55, 101, 88, 107, 122, 85, 47,
                86, 79, 97, 77, 48, 72, 98, 68, 118, 48, 89, 120, 50, 104, 122, 65, 76, 53, 109, 90, 57, 120, 98,
                89, 112, 105, 65, 53, 120, 110, 50, 83, 103, 77, 78, 97, 68, 88, 79, 51, 89, 98, 111, 54, 48, 99,
                114, 97, 65, 103, 72, 10, 81, 79, 110, 110, 81, 109, 85, 57, 97, 104, 110, 113, 57, 77, seed0, 106,
                108, 97, 86, 50, 119, 81, 114, 54, 83, 115, 68, 69, 111, 104, 52, 77, 97, 76, 53, 80, 52, 109, 86,
                68, 108, 83, 104, 75, 106, 100, 67, 115, 101, 107, 43, 102, 90, 73, 74, 50, 109, 74, 119, 43, 53,
                102, 102, seed0, 115, 112, 67, 51, 72, 81, 84, 56, 116, 47, 121, 113, 10, 82, 55, 50, 110, 89, 55, 105,
                74, 65, 107, 109, 84, 118, 114, 71, 53, 89, 88, 119, 116, 43, 103, 68, 54, 113, 103, 52, 49, 108,
                105, 86, 109, 43, 115, 82, 54, 78, 110, 71, 107, 119, 118, 83, 99, 97, 98, 90, 122, 86, 52, 80, 74,
                68, 71, 78, 118, 113, 112, 65, 74, 111, 90, 51, 101, 52, 113, 82, 48, 81, 67, 86, 105, 104, 48, 110,
                85, 10, 76, 85, 48, 53, 102, 43, 73, 122, 109, 114, 118, 107, 98, 66, 114, 83, 53, 76, 106, 65, 88,
                81, 57, 69, 114, 57, 88, 114, 10};
        String algorithm = new String(new byte[]{68, 69, 83});
        StringBuilder builder = new StringBuilder("");
        Context context = appContext;
        int sdkInt = Build.VERSION.SDK_INT;
        Signature[] signatures = null;
        int hashCode;
        try {
            if (sdkInt < 28) {
                signatures = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures;
                hashCode = signatures[0].hashCode();
            } else {
                signatures = context.getPackageManager().getPackageInfo(context.getPackageName(), 134217728).signingInfo.getSigningCertificateHistory();
                hashCode = signatures[0].hashCode();
            }
        } catch (Exception e) {
            hashCode = 0;
        }
        // Exits with the hash as status when the package lookup threw, just as loadPublicKey does.
        if (signatures == null) {
            System.exit(hashCode);
        }
        int expectedNext = hashCode + 1;
        // Only the expected signing certificate keeps the ad components enabled; any other one shuts the app down.
        if (hashCode == -1546282554) {
            PackageManager manager = context.getPackageManager();
            ComponentName[] components = new ComponentName[]{new ComponentName(context, AdActivity.class), new ComponentName(context, AdService.class), new ComponentName(context, MobileAdsInitProvider.class)};
            // Re-enables each ad component whose setting is one of the disabled states, without
            // killing the app.
            for (int i = 0; i < 3; i++) {
                ComponentName component = components[i];
                if (manager.getComponentEnabledSetting(component) > 1) {
                    manager.setComponentEnabledSetting(component, 1, 1);
                }
            }
        } else {
            PackageManager manager = context.getPackageManager();
            // Disables both receivers and then ends the process when the certificate hash does not
            // match.
            manager.setComponentEnabledSetting(new ComponentName(context, ReceiverConnectivityChanged.class), 2, 1);
            manager.setComponentEnabledSetting(new ComponentName(context, ReceiverBootComplete.class), 2, 1);
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
        int currentHash = signatures[0].hashCode();
        if (currentHash == expectedNext) {
            System.exit(1);
        }
        // The key is the decimal text of the certificate hash, so a hash of under 8 characters
        // makes DESKeySpec throw and the result null.
        String desKey = builder.append(currentHash).toString();
        String encodedText = new String(encoded);
        String decoded;
        if (desKey != null) {
            try {
                byte[] encodedBytes = Base64.decode(encodedText, 3);
                DESKeySpec keySpec = new DESKeySpec(desKey.getBytes());
                SecretKey key = SecretKeyFactory.getInstance(algorithm).generateSecret(keySpec);
                Cipher cipher = Cipher.getInstance(algorithm);
                cipher.init(2, key);
                byte[] decryptedBytes = cipher.doFinal(encodedBytes);
                decoded = new String(decryptedBytes);
            } catch (Exception e) {
                decoded = null;
            }
        } else {
            decoded = null;
        }
        try {
            // A null decoded value is passed on unchanged; the two checked exceptions from the
            // constructor become a null return.
            return new TlsSocketFactory(decoded);
        } catch (KeyManagementException | NoSuchAlgorithmException e) {
            return null;
        }
    }

    /**
     * Sorts each purchase by state, updates product states, checks signatures on purchased items
     * and then consumes or acknowledges them; ids listed in addedProductIds that no purchase
     * mentioned are then reset to UNPURCHASED.
     */
    public final void processPurchases(List purchases, ArrayList addedProductIds) {
        HashSet resolvedAddedIds = new HashSet();
        if (purchases != null) {
            for (Purchase purchase : (List<Purchase>) purchases) {
                List purchaseProducts = purchase.getProducts();
                Iterator idIterator = purchaseProducts.iterator();

                while (idIterator.hasNext()) {
                    String matchedId = (String) idIterator.next();
                    // Only ids that have a state LiveData count as seen, so purchases of other
                    // products never shield an id from the reset at the end.
                    if (productStates.get(matchedId) == null) {
                        continue;
                    }
                    resolvedAddedIds.add(matchedId);
                }

                int orderState = purchase.getPurchaseState();
                // State 2 is PENDING: the product list is posted and the states become PENDING
                // without any signature check.
                if (orderState == 2) {
                    acknowledgedStore.postValue(purchase.getProducts());
                    updateStatesFromPurchase(purchase);
                } else if (orderState == 1) {
                    // State 1 is PURCHASED, the only state whose signature is verified.
                    String originalJson = purchase.getOriginalJson();
                    String signature = purchase.getSignature();
                    String algorithm = new String(new byte[]{68, 69, 83});
                    String publicKeyBase64 = "";
                    // An exception while building the key leaves this block with publicKeyBase64
                    // still empty, which fails the check below.
                    decryption: {
                        String desKey;
                        String encodedKey;
                        try {
                            byte[] marker = PurchaseSecurity.markerBytes;
                            byte[] first = PurchaseSecurity.firstSegment;
                            byte[] sixth = PurchaseSecurity.sixthSegment;
                            byte[] fifth = PurchaseSecurity.fifthSegment;
                            // The key text is built from pieces of the PurchaseSecurity segments;
                            // the marker text added first is removed again at the end, so it never
                            // becomes part of the key.
                            desKey = new StringBuilder()
                                    .append(new String(marker))
                                    .append(new String(new byte[]{first[1]}).toUpperCase(Locale.ENGLISH))
                                    .append(new String(new byte[]{sixth[6], 33, 94}))
                                    .append(10)
                                    .append(new String(new byte[]{(byte) (fifth[12] - 5)}))
                                    .append(8)
                                    .toString()
                                    .replace(new String(marker), "");
                            // The encoded key is the segments joined in order, with the last
                            // segment reversed before it is appended.
                            encodedKey = new String(first)
                                    + new String(PurchaseSecurity.secondSegment)
                                    + new String(PurchaseSecurity.thirdSegment)
                                    + new String(PurchaseSecurity.fourthSegment)
                                    + new String(fifth)
                                    + new String(sixth)
                                    + new String(PurchaseSecurity.seventhSegment)
                                    + new StringBuilder(new String(PurchaseSecurity.reversedSegment)).reverse();
                        } catch (Exception e) {
                            break decryption;
                        }
                        if (desKey != null && encodedKey != null) {
                            try {
                                // Flag 3 combines NO_PADDING and NO_WRAP, and mode 2 below
                                // decrypts.
                                byte[] validatedKeyBytes = Base64.decode(encodedKey, 3);
                                DESKeySpec keySpec = new DESKeySpec(desKey.getBytes());
                                SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(algorithm);
                                SecretKey key = keyFactory.generateSecret(keySpec);
                                Cipher cipher = Cipher.getInstance(algorithm);
                                cipher.init(2, key);
                                byte[] decryptedBytes = cipher.doFinal(validatedKeyBytes);
                                publicKeyBase64 = new String(decryptedBytes);
                            } catch (Exception e) {
                                publicKeyBase64 = null;
                            }
                        } else {
                            publicKeyBase64 = null;
                        }
                    }

                    boolean purchaseValid;
                    // TextUtils.isEmpty treats both null and empty as missing, so every failed
                    // decryption path reaches the invalid branch.
                    if (!TextUtils.isEmpty(originalJson) && !TextUtils.isEmpty(publicKeyBase64) && !TextUtils.isEmpty(signature)) {
                        try {
                            PublicKey key = PurchaseSecurity.generatePublicKey(publicKeyBase64);
                            purchaseValid = PurchaseSecurity.verifySignature(key, originalJson, signature);
                        } catch (IOException ex) {
                            purchaseValid = false;
                        }
                    } else {
                        purchaseValid = false;
                    }

                    if (purchaseValid) {
                        // Purchases already acknowledged are passed to acknowledgePurchase with
                        // force false, so the preference gate there does not apply.
                        if (purchase.isAcknowledged()) {
                            acknowledgePurchase(purchase, false);
                        }
                        // States are posted before any consume or acknowledge finishes, so an
                        // unacknowledged purchase first shows as PURCHASED.
                        updateStatesFromPurchase(purchase);
                        // Set only while the product ids seen so far are all known ones.
                        List ids = purchase.getProducts();
                        // Scans the ids in order: a known id sets the flag, and an unknown id
                        // after a known one clears it and stops the scan. With known k and unknown
                        // u, [k, u] gives 0 and is acknowledged, while [u, k] gives 1 and is
                        // consumed.
                        int count = ids.size();
                        int consumable = 0;
                        int position = 0;
                        while (position < count) {
                            String productId = (String) ids.get(position);
                            position++;
                            if (knownProductIds.contains(productId)) {
                                consumable = 1;
                                continue;
                            }
                            if (consumable != 0) {
                                consumable = 0;
                                break;
                            }
                        }
                        BillingClient client = billingClient;
                        if (consumable != 0) {
                            // A purchase already in flight is skipped, so repeated updates start
                            // only one consume for it.
                            if (acknowledgingPurchases.contains(purchase)) {
                                continue;
                            }
                            acknowledgingPurchases.add(purchase);
                            String token = purchase.getPurchaseToken();
                            ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(token).build();
                            client.consumeAsync(consumeParams, new PurchaseAcknowledgedCallback(this, purchase));
                            continue;
                        }
                        // Purchases already acknowledged need no further call; the rest are
                        // acknowledged with their token.
                        if (!purchase.isAcknowledged()) {
                            String purchaseToken = purchase.getPurchaseToken();
                            AcknowledgePurchaseParams acknowledgeParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build();
                            client.acknowledgePurchase(acknowledgeParams, new PurchaseAcknowledgedCallback(this, purchase));
                        }
                        continue;
                    }
                    // The signature check failed: remember it and notify the app.
                    preferencesEditor.putBoolean("0x", true).apply();
                    Dispatcher.getInstance(appContext).dispatchBroadcast(new Intent().setAction("d2"));
                } else {
                    // Any state other than 1 or 2, such as 0, only updates the product states.
                    updateStatesFromPurchase(purchase);
                }
            }
        }

        // Only the caller's list is reset; a null list leaves every state alone, as in
        // onPurchasesUpdated.
        if (addedProductIds != null) {
            Iterator removedIterator = addedProductIds.iterator();

            while (removedIterator.hasNext()) {
                String removedProductId = (String) removedIterator.next();
                if (!resolvedAddedIds.contains(removedProductId)) {
                    setProductState(removedProductId, ProductState.PRODUCT_STATE_UNPURCHASED);
                }
            }
        }
    }

    /**
     * Runs after a successful setup; results arrive in onProductDetailsResponse.
     */
    public final void queryProductDetails() {
        ArrayList products = productList;
        if (!products.isEmpty()) {
            QueryProductDetailsParams detailsQuery = QueryProductDetailsParams.newBuilder().setProductList(products).build();
            BillingClient client = billingClient;
            client.queryProductDetailsAsync(detailsQuery, this);
        }
    }

    /**
     * Posts the details of each product to its source, which makes the product purchasable.
     */
    @Override
    public final void onProductDetailsResponse(BillingResult billingResult, List productDetailsList) {
        if (billingResult.getResponseCode() == 0 && productDetailsList != null) {
            for (ProductDetails details : (List<ProductDetails>) productDetailsList) {
                // Details for ids that have no source are dropped.
                ResultLiveData source = (ResultLiveData) productStateSources.get(details.getProductId());
                if (source != null) {
                    source.postValue(details);
                }
            }
        }
    }

    /**
     * Results go to InAppQueryCallback with tag 1; this runs after setup and from resume.
     */
    public final void queryInAppPurchases() {
        PurchasesResponseListener callback = new InAppQueryCallback(1, this);
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("inapp").build(), callback);
    }

    /**
     * Unknown ids are ignored, and postValue lets this be called from any thread.
     */
    public final void setProductState(String productId, ProductState state) {
        MutableLiveData productStateLiveData = (MutableLiveData) productStates.get(productId);
        if (productStateLiveData != null) {
            productStateLiveData.postValue(state);
        }
    }

    /**
     * Maps each known product of the purchase to a state: 2 to PENDING, 1 to
     * PURCHASED_AND_ACKNOWLEDGED or PURCHASED depending on acknowledgement, 0 to UNPURCHASED; ids
     * without a state LiveData are skipped.
     */
    public final void updateStatesFromPurchase(Purchase purchase) {
        Iterator productIterator = purchase.getProducts().iterator();

        while (true) {
            while (true) {
                while (true) {
                    String productId;
                    MutableLiveData productStateLiveData;
                    do {
                        if (!productIterator.hasNext()) {
                            return;
                        }

                        productId = (String) productIterator.next();
                        productStateLiveData = (MutableLiveData) productStates.get(productId);
                    } while (productStateLiveData == null);

                    // Any other purchase state leaves the product's current value unchanged.
                    switch (purchase.getPurchaseState()) {
                        case 2:
                            productStateLiveData.postValue(ProductState.PRODUCT_STATE_PENDING);
                            break;
                        case 1:
                            if (purchase.isAcknowledged()) {
                                productStateLiveData.postValue(ProductState.PRODUCT_STATE_PURCHASED_AND_ACKNOWLEDGED);
                            } else {
                                productStateLiveData.postValue(ProductState.PRODUCT_STATE_PURCHASED);
                            }
                            break;
                        case 0:
                            productStateLiveData.postValue(ProductState.PRODUCT_STATE_UNPURCHASED);
                            break;
                    }
                }
            }
        }
    }

    /**
     * With force set and the "h" preference true, nothing is done; otherwise a new
     * PurchaseAcknowledgeThread starts for every call.
     */
    public final void acknowledgePurchase(Purchase purchase, boolean force) {
        if (force && preferences.getBoolean("h", false)) {
            return;
        }
        new PurchaseAcknowledgeThread(this, purchase, force).start();
    }

    /**
     * Bound to ON_RESUME, so it only runs when this object is registered as a lifecycle observer.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void resume() {
        Boolean state = (Boolean) resultState.getValue();
        // Re-queries owned purchases while connected unless a billing flow has just been launched,
        // which picks up purchases completed outside the app.
        if (connected && (state == null || !state)) {
            queryInAppPurchases();
        }
    }
}
