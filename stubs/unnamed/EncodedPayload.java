// Stand-in for DataTransport's encoded payload.
package unnamed;

public final class EncodedPayload {
    public EncodedPayload(PayloadEncoding encoding, byte[] bytes) {
    }
}
