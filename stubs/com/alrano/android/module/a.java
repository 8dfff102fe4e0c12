// Stand-in for the com.alrano SDK's portal settings (shrunk name a): the orientation it asks for.
package com.alrano.android.module;

public class a {
    /** 1 landscape, 2 portrait, anything else follows the sensor. */
    public int orientation;

    public int y() {
        return orientation;
    }
}
