/*
 * Declares a single no-argument callback f() with no result.
 */
package unnamed;

public interface fn0 {
	void f();
}
