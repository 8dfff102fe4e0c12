// Stand-in for the Shizuku API internals (rikka.shizuku.Shizuku state): no Shizuku service is
// present, so the binder is null and the setup reports that it cannot connect.
package unnamed;

import android.os.IBinder;

public final class ShizukuState {
    public static IBinder binder;
    public static boolean outdated;
    public static boolean permissionGranted;
    public static boolean rationaleNeeded;

    private ShizukuState() {}

    /**
     * Always throws, even with a binder set; real Shizuku throws only while no binder is held.
     */
    public static Object service() {
        throw new IllegalStateException("binder haven't been received");
    }
}
