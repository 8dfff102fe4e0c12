// Stand-in for the IAB Open Measurement SDK's ad session context type.
package unnamed;

public enum ContentKind {
    HTML
}
