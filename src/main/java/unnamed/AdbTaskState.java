package unnamed;

import android.os.AsyncTask;

/** Holds the one ADB setup task, so a new plug event reuses or replaces it. */
public final class AdbTaskState {
    public static AsyncTask task;

    private AdbTaskState() {}
}
