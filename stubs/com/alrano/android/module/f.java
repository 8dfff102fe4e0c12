// Stand-in for the com.alrano SDK's portal delegate (shrunk name f): attached to the portal
// activity and told of orientation changes, pause and resume.
package com.alrano.android.module;

import android.app.Activity;

public interface f {
    void a(Activity activity);

    void b(int orientation);

    void e();

    void f();
}
