// Stand-in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics): the members
// the app's code calls; analytics records nothing.
package com.google.firebase.analytics;

import android.content.Context;

import unnamed.AnalyticsClient;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    /** The client that logged events go to (inlined logEvent calls use it directly). */
    public final AnalyticsClient client = new AnalyticsClient();

    /**
     * Ignores the context, which Firebase uses on the first call.
     */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public static class Param {
        public static final String ITEM_NAME = "item_name";
        public static final String ITEM_CATEGORY = "item_category";
    }
}
