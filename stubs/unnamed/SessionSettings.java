// Stand-in for the IAB Open Measurement SDK's session configuration.
package unnamed;

public final class SessionSettings {
    public static SessionSettings create(CreativeKind creativeKind, ImpressionKind impressionKind, EventOwner impressionOwner,
            EventOwner mediaOwner, boolean isolated) {
        return new SessionSettings();
    }
}
