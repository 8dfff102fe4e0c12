/*
 * Continuation frame that records the resumed value and re-enters the suspend routine.
 */
package unnamed;

public final class SuspendContinuation extends SuspendFrame {
    public int resumeFlags;
    public ChannelState stateHolder;
    public boolean isResuming;
    public ElementBuffer buffer;
    public SourceCollector owner;
    public Object result;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit before resuming.
        this.resumeFlags |= 0x80000000;
        // The value is stored first so it is already on this frame when continueWith runs.
        return SuspendSupport.continueWith(null, null, false, this);
    }

    public SuspendContinuation(BaseFrame frame) {
        super(frame);
    }
}
