/*
 * A value object whose equality looks only at shouldRecordObservation and whose toString names a
 * fixed ads SDK.
 */
package unnamed;

/**
 * Value type holding one flag. Equality and hash depend only on that flag.
 */
public final class GetTopicsRequest {
    public final boolean shouldRecordObservation;

    public GetTopicsRequest(boolean shouldRecordObservation) {
        this.shouldRecordObservation = shouldRecordObservation;
    }

    /**
     * Returns true for the same instance or for another request with the same flag; null and other
     * types give false.
     */
    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof GetTopicsRequest) {
                GetTopicsRequest other = (GetTopicsRequest) o;
                if (shouldRecordObservation == other.shouldRecordObservation) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Only two hashes are possible: the fixed base plus 1231 for true, or plus 1237 for false, so
     * equal requests always hash alike.
     */
    @Override
    public final int hashCode() {
        // 1231 and 1237 match Boolean.hashCode for true and false.
        return 1169068184 + (shouldRecordObservation ? 1231 : 1237);
    }

    @Override
    public final String toString() {
        return "GetTopicsRequest: adsSdkName=com.google.android.gms.ads, shouldRecordObservation=" + shouldRecordObservation;
    }
}
