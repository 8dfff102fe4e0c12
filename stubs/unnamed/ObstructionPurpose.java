// Stand-in for the IAB Open Measurement SDK's obstruction purpose.
package unnamed;

public enum ObstructionPurpose {
    OTHER
}
