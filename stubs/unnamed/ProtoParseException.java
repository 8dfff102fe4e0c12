// Stand-in for protobuf-lite's InvalidProtocolBufferException.
package unnamed;

public final class ProtoParseException extends Exception {
}
