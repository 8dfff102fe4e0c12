// Stand-in for the com.alrano SDK's string helper (shrunk name d): decodes nothing and hands the
// text back as it is.
package com.alrano.android.module;

public final class d {
    private d() {}

    public static String b(String text) {
        return text;
    }
}
