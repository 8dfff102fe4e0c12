/*
 * A ChainedException that carries only the cause it is given.
 */
package unnamed;

public final class WrappedThrowable extends ChainedException {
   public WrappedThrowable(Throwable cause) {
      super(cause);
   }
}
