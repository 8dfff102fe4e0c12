// Stand-in for Google Play services' parcel helpers.
package unnamed;

import android.os.Parcel;

public final class ParcelUtil {
    public static void writeParcelable(Parcel parcel, Object value) {
    }

    public static Object readParcelable(Parcel parcel, Object creator) {
        return null;
    }
}
