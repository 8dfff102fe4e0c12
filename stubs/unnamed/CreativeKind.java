// Stand-in for the IAB Open Measurement SDK's creative type.
package unnamed;

public enum CreativeKind {
    DEFINED_BY_JAVASCRIPT
}
