// Stand-in for Google Mobile Ads' RequestConfiguration, built from a list of test-device ids; the
// app passes it to MobileAds.setRequestConfiguration and nothing reads it.
package unnamed;

import java.util.List;

public final class RequestConfiguration {
    public RequestConfiguration(List testDeviceIds) {
    }
}
