// Stand-in for a Google Mobile Ads internal manager of update and preload URLs: matches nothing.
package unnamed;

import android.net.Uri;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class PreloadManager {
    public boolean reportPrimaryMatches;
    public boolean reportSecondaryMatches;
    public final EventLogger eventLogger = new EventLogger();
    public String markerParameter;
    public final List primaryMatchKeys = new ArrayList();
    public final List primaryMatchValues = new ArrayList();
    public final List secondaryMatchKeys = new ArrayList();
    public final List secondaryMatchValues = new ArrayList();
    public final AtomicInteger secondaryMatchCount = new AtomicInteger();

    /**
     * Always false here; the URI and both lists are ignored.
     */
    public static boolean matchesUri(Uri uri, List keys, List values) {
        return false;
    }

    public static Uri appendParameter(Uri uri, String name, String value) {
        return uri.buildUpon().appendQueryParameter(name, value).build();
    }
}
