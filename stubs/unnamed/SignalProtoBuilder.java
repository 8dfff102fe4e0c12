// Stand-in for Google Play services' signal protocol buffer builder.
package unnamed;

public final class SignalProtoBuilder {
    public Object instance = new SignalProto();

    public void copyOnWrite() {
    }

    public Object build() {
        return instance;
    }
}
