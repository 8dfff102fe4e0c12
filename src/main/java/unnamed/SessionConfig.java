/*
 * Message type registered with IJ0 through a shared default instance. Static setters store a value
 * and OR a presence bit into bitField. The s method dispatches by method index to build instances,
 * builders, the default instance or a lazily created parser.
 */
package unnamed;

public final class SessionConfig extends IJ0 {
    private static volatile pK0 PARSER;
    private static final SessionConfig DEFAULT_INSTANCE = new SessionConfig();
    /**
     * Presence bits: 1 host, 2 label, 4 startMillis, 8 target, 16 endMillis, 32 durationMillis;
     * clearHost also sets bit 1 while resetting host to "".
     */
    private int bitField;
    private String host;
    private String label;
    private long startMillis;
    private String target;
    private long endMillis;
    private long durationMillis;

    public SessionConfig() {
        host = "";
        label = "";
        target = "";
    }

    static {
        // Registers DEFAULT_INSTANCE with IJ0 when the class loads.
        IJ0.k(SessionConfig.class, DEFAULT_INSTANCE);
    }

    public static void setStartMillis(SessionConfig message, long value) {
        message.bitField |= 4;
        message.startMillis = value;
    }

    public static void setDurationMillis(SessionConfig message, long value) {
        message.bitField |= 32;
        message.durationMillis = value;
    }

    public static void setEndMillis(SessionConfig message, long value) {
        message.bitField |= 16;
        message.endMillis = value;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.g();
    }

    public static void clearHost(SessionConfig message) {
        message.bitField |= 1;
        message.host = "";
    }

    public static void setLabel(SessionConfig message, String value) {
        // getClass() makes a null value throw NullPointerException before bitField or the field
        // change.
        value.getClass();
        message.bitField |= 2;
        message.label = value;
    }

    public static void setTarget(SessionConfig message, String value) {
        value.getClass();
        message.bitField |= 8;
        message.target = value;
    }

    @Override
    public final Object s(int method, IJ0 p0) {
        switch (ProtoUtils.methodIndex(method)) {
            case 0:
                return (byte) 1;
            case 2: {
                Object[] info = {"", "", "", "", "", "", ""};
                return new tK0(DEFAULT_INSTANCE, "", info);
            }
            case 3:
                return new SessionConfig();
            case 4:
                return new Builder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6: {
                // Double-checked locking on the volatile PARSER lets concurrent callers share a
                // single HJ0.
                pK0 p = PARSER;
                if (p == null) {
                    synchronized (SessionConfig.class) {
                        p = PARSER;
                        if (p == null) {
                            p = new HJ0();
                            PARSER = p;
                        }
                    }
                }
                return p;
            }
            default:
                // throw null raises NullPointerException for any index not handled above,
                // including 1.
                throw null;
        }
    }
}
