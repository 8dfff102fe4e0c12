/*
 * Zero-argument function returning an Object, typed as a Kotlin Function.
 */
package unnamed;

import kotlin.Function;

public interface Thunk extends Function<Object> {
    Object invoke();
}
