/*
 * A mutable pair of float coordinates with no behavior.
 */
package unnamed;

public final class Vector2 {

    public float x;
    public float y;
}
