/*
 * Forwards each key-value pair passed to i to the f member of the wrapped gq0.
 */
package unnamed;

public final class fq0 implements ib0 {
    public final gq0 a;

    public fq0(gq0 target) {
        this.a = target;
    }

    @Override
    public final void i(String key, String value) {
        this.a.f.i(key, value);
    }
}
