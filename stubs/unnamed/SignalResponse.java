// Stand-in for Google Play services' signal response parcel.
package unnamed;

public final class SignalResponse {
    public static final Object CREATOR = new Object();

    public SignalProto proto;
    public byte[] bytes;

    public void validate() {
    }
}
