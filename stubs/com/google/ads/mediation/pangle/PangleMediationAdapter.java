// Stand-in for the Pangle mediation adapter com.google.ads.mediation.pangle.PangleMediationAdapter:
// only the GDPR consent setter the app calls, which records nothing.
package com.google.ads.mediation.pangle;

public class PangleMediationAdapter {
    public static void setGDPRConsent(int consent) {
    }
}
