// Stand-in for the com.alrano SDK's portal listener (shrunk name c): attached to the portal
// activity and told of orientation changes.
package com.alrano.android.module;

import android.app.Activity;

public interface c {
    void a(Activity activity);

    void a(int orientation);
}
