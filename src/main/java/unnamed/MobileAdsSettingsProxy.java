/*
 * Wraps an IBinder in a BaseBinderProxy bound to one fixed interface name.
 */
package unnamed;

import android.os.IBinder;

public final class MobileAdsSettingsProxy extends BaseBinderProxy {
    public MobileAdsSettingsProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.client.IMobileAdsSettingManagerCreator", 3);
    }
}
