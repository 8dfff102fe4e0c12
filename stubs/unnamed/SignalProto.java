// Stand-in for Google Play services' signal protocol buffer message.
package unnamed;

public final class SignalProto {
    public long flags;

    public static SignalProtoBuilder newBuilder() {
        return new SignalProtoBuilder();
    }

    public static void setFlags(SignalProto proto, long flags) {
        proto.flags = flags;
    }

    /**
     * Always throws; a real generated message parses valid bytes.
     */
    public static SignalProto parseFrom(byte[] bytes, ProtoRegistry registry) throws ProtoParseException {
        throw new ProtoParseException();
    }
}
