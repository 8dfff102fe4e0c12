/*
 * A continuation frame that, when resumed, stores the result in value, sets the top bit of flags
 * and calls ChainRunner.run again with a null input and itself as the frame.
 */
package unnamed;

public final class ResultChain extends ContinuationFrame {
   public final ChainRunner owner;

   public ResultChain(ChainRunner md, ContinuationFrame parent) {
      super(parent);
      this.owner = md;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.value = result;
      this.flags |= -2147483648;
      return this.owner.run((ChainInput)null, this);
   }

   public ChainInput firstResult;

   public ChainInput secondResult;

   public ChainState state;

   public Object value;

   public int flags;
}
