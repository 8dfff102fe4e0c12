/*
 * Protocol-buffer style message whose dynamicMethod answers runtime requests by index: the byte 1,
 * message info, a new instance, a builder, the default instance or the shared parser. A single
 * default instance is created at class load and registered with ProtoMessage.
 */
package unnamed;

public final class SettingsMessage extends ProtoMessage {
    /**
     * Declared before the static block, so it is already built when it is registered.
     */
    private static final SettingsMessage defaultInstance = new SettingsMessage();
    private static volatile MessageParser parser;
    private int bitFlags;
    private boolean enabled;
    private int intValue;
    private boolean flagged;
    private String name;
    private String label;

    public SettingsMessage() {
        this.name = "";
        this.label = "";
    }

    @Override
    public final Object dynamicMethod(int methodToInvoke, ProtoMessage arg2) {
        switch (MethodIds.indexOf(methodToInvoke)) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = new Object[]{"", "", "", "", "", ""};
                return new RawMessageInfo(SettingsMessage.defaultInstance, "", objects);
            case 3:
                return new SettingsMessage();
            case 4:
                return new MessageBuilder(SettingsMessage.defaultInstance);
            case 5:
                return SettingsMessage.defaultInstance;
            case 6:
                // Double-checked locking: the volatile field lets callers skip the lock once the
                // parser exists, and the re-read inside the lock keeps two threads from each
                // installing one.
                MessageParser result = SettingsMessage.parser;
                if(result == null) {
                    synchronized(SettingsMessage.class) {
                        result = SettingsMessage.parser;
                        if(result == null) {
                            result = new DefaultParser();
                            SettingsMessage.parser = result;
                        }
                    }
                }

                return result;
            default:
                throw null;
        }
    }

    static {
        ProtoMessage.registerDefaultInstance(SettingsMessage.class, SettingsMessage.defaultInstance);
    }
}
