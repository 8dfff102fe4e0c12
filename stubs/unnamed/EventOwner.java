// Stand-in for the IAB Open Measurement SDK's event owner.
package unnamed;

public enum EventOwner {
    JAVASCRIPT
}
