// Stand-in for Google Play services' signal request parcel.
package unnamed;

public final class SignalRequest {
    public SignalRequest(int version, String primaryId, String secondaryId) {
    }
}
