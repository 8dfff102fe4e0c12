// Stand-in for Google Mobile Ads com.google.android.gms.ads.AdRequest and its Builder: an empty
// request, built from a builder through the constructor the app's code calls.
package com.google.android.gms.ads;

public class AdRequest {
    public AdRequest(Builder builder) {}

    public static class Builder {
        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
