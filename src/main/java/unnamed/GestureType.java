/*
 * Enumerates three gesture kinds, with NONE among them.
 */
package unnamed;

public enum GestureType {
    NONE,
    SHAKE,
    FLICK
}
