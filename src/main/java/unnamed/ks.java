package unnamed;

/**
 * Value type holding one flag. Equality and hash depend only on that flag.
 */
public final class ks {
    public final boolean a;

    public ks(boolean a) {
        this.a = a;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof ks) {
                ks other = (ks) o;
                if (a == other.a) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // 1231 and 1237 match Boolean.hashCode for true and false.
        return 1169068184 + (a ? 1231 : 1237);
    }

    @Override
    public final String toString() {
        return "GetTopicsRequest: adsSdkName=com.google.android.gms.ads, shouldRecordObservation=" + a;
    }
}
