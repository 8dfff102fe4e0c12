// Stand-in for the IAB Open Measurement SDK's impression type.
package unnamed;

public enum ImpressionKind {
    DEFINED_BY_JAVASCRIPT
}
