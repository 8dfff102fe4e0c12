// Stand-in for DataTransport's payload encoding.
package unnamed;

public final class PayloadEncoding {
}
