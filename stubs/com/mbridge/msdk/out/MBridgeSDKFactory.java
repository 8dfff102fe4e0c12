// Stand-in for the MBridge SDK's com.mbridge.msdk.out.MBridgeSDKFactory: hands out one SDK object
// whose consent setting records nothing.
package com.mbridge.msdk.out;

import android.content.Context;

public final class MBridgeSDKFactory {
    private static final MBridgeSDK SDK = new MBridgeSDK();

    private MBridgeSDKFactory() {}

    public static MBridgeSDK getMBridgeSDK() {
        return SDK;
    }

    public static final class MBridgeSDK {
        public void setConsentStatus(Context context, int status) {
        }
    }
}
