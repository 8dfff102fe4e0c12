// Stand-in for the com.alrano SDK's logger (shrunk name f): writes to the Android log.
package com.alrano.android.f;

import android.util.Log;

public final class f {
    private f() {}

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void a(String tag, String message) {
        Log.i(tag, message);
    }
}
